/*
 * Describes one purchase, which holds either a single course or a package, each in its own field,
 * plus the service end date as text and an expired flag. Nothing here ties the two fields
 * together, so a caller checks which one is non-null. The expired flag is stored as given, not
 * derived from the end date.
 */
package com.melroria.family.model;

/**
 * A purchase: a course or a package, and when its service ends.
 */
public class MyPurchaseItem {
    private Coursera curriculum;
    private CurriculumPackage curriculumPackage;
    private String serviceEndDate;
    private boolean serviceExpired;

    public Coursera getCurriculum() {
        return curriculum;
    }

    public void setCurriculum(Coursera curriculum) {
        this.curriculum = curriculum;
    }

    public CurriculumPackage getCurriculumPackage() {
        return curriculumPackage;
    }

    public void setCurriculumPackage(CurriculumPackage curriculumPackage) {
        this.curriculumPackage = curriculumPackage;
    }

    public String getServiceEndDate() {
        return serviceEndDate;
    }

    public void setServiceEndDate(String serviceEndDate) {
        this.serviceEndDate = serviceEndDate;
    }

    public boolean getServiceExpired() {
        return serviceExpired;
    }

    public void setServiceExpired(boolean serviceExpired) {
        this.serviceExpired = serviceExpired;
    }

    /**
     * A purchased package.
     */
    public static class CurriculumPackage {
        private String id;
        private String name;
        /**
         * The package's picture URL, held as text exactly as set.
         */
        private String imgUrl;
        /**
         * An int count stored as given, not derived from any list of courses; it is 0 when never
         * set.
         */
        private int totalCurriculums;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getTotalCurriculums() {
            return totalCurriculums;
        }

        public void setTotalCurriculums(int totalCurriculums) {
            this.totalCurriculums = totalCurriculums;
        }
    }
}
