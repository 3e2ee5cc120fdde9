package com.melroria.family.model;

import java.util.List;

/**
 * The baby's family members.
 */
public class FamilyContactData {
    private List<PageDataEntity> pageData;

    public List<PageDataEntity> getPageData() {
        return pageData;
    }

    /**
     * A family member; flag "ADDFD" marks the "add a member" tile the lists append.
     */
    public static class PageDataEntity {
        private String id;
        private String relation;
        private String picture;
        private String jid;
        private String flag;

        public String getId() {
            return id;
        }

        public String getRelation() {
            return relation;
        }

        public String getPicture() {
            return picture;
        }

        public String getJid() {
            return jid;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
