/*
 * Read-only holder of a privilege's name, description text and picture. With getters only, its
 * fields are set by field access.
 */
package com.melroria.family.model;

/**
 * A privilege of VIP members.
 */
public class MemberPrivilegeBean {
    private String name;
    private String introduction;
    private String picture;

    public String getName() {
        return name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getPicture() {
        return picture;
    }
}
