/*
 * Groups the answers of the auth call into four parts: the parent, the current student, the class
 * and the bound WeChat account. Every part has a getter and a setter. A part the reply leaves out
 * stays null, so callers check it before reading it. Unlike the student's Baby type, this class is
 * not Parcelable; it is used where it was read and copied from there.
 */
package com.melroria.family.model;

/**
 * What GET /dz/app/auth tells about the logged-in parent, the current student, the class and the
 * WeChat account; the screens copy it into Preferences.
 */
public class AuthInfo {
    private Parent parent;
    /**
     * Typed as Baby, the same model used for students elsewhere, so it can be passed on as it is.
     */
    private Baby student;
    private Clazz tclass;
    private Wechat wechat;

    public Parent getParent() {
        return parent;
    }

    public void setParent(Parent parent) {
        this.parent = parent;
    }

    public Baby getStudent() {
        return student;
    }

    public void setStudent(Baby student) {
        this.student = student;
    }

    public Clazz getTclass() {
        return tclass;
    }

    public void setTclass(Clazz tclass) {
        this.tclass = tclass;
    }

    public Wechat getWechat() {
        return wechat;
    }

    public void setWechat(Wechat wechat) {
        this.wechat = wechat;
    }

    /**
     * The logged-in parent; id is the user id used in most routes.
     */
    public static class Parent {
        private String id;
        private String zyParentId;
        private String name;
        private String mobile;
        private int source;
        /**
         * Kept as an int exactly as the server sends it; this class gives it no meaning of its
         * own.
         */
        private int roleType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getZyParentId() {
            return zyParentId;
        }

        public void setZyParentId(String zyParentId) {
            this.zyParentId = zyParentId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public int getRoleType() {
            return roleType;
        }

        public void setRoleType(int roleType) {
            this.roleType = roleType;
        }
    }

    /**
     * The WeChat account bound to the parent.
     */
    public static class Wechat {
        /**
         * The address of the account's head image.
         */
        private String headimgurl;
        private String nicknameEmoji;

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getNicknameEmoji() {
            return nicknameEmoji;
        }

        public void setNicknameEmoji(String nicknameEmoji) {
            this.nicknameEmoji = nicknameEmoji;
        }
    }
}
