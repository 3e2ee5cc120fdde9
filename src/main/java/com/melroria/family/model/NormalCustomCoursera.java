/*
 * Carries one favourite as a plain mutable record. Each field has a getter and a setter that store
 * and return the value unchanged, with no checks and no field derived from another. Both kinds of
 * favourite share this class, so the fields of the other kind stay at Java's defaults unless
 * something sets them: null for strings, 0 for numbers, false for booleans. Code reading such a
 * field should look at custom first, or it cannot tell an unset 0 or null from a real one.
 */
package com.melroria.family.model;

/**
 * A favourite: a course or a self-made course (custom), with the fields of both.
 */
public class NormalCustomCoursera {
    /**
     * id is the favourite's own key. courseId and goodId further down are separate strings, and
     * nothing here keeps any of them equal to the others.
     */
    private String id;
    /**
     * delFlag is kept as text, not as a number or boolean, so it must be compared as a string with
     * equals. A null here only means the value was never set.
     */
    private String delFlag;
    private String currName;
    private String currAbstract;
    private String currImg;
    private String currImgBigger;
    /**
     * The price fields are plain ints with no unit attached in this class, and none is checked
     * against another. favourablePrice may be larger than currPrice if that is what was set.
     */
    private int currPrice;
    private int lessonPrice;
    private int vip;
    /**
     * favourableStatus, the favourable dates and favourableEndDays sit side by side with no link.
     * Setting favourableEndDate does not update favourableEndDays, and neither is compared with
     * systemTime here.
     */
    private int favourableStatus;
    private int favourablePrice;
    /**
     * Every date and time field in this class is an unparsed string. Putting two of them in order
     * needs parsing first, because comparing them as text only works when both share one
     * fixed-width format.
     */
    private String favourableStartDate;
    private String favourableEndDate;
    private int favourableEndDays;
    private String systemTime;
    /**
     * validDays is an independent count; it is not computed from createDate or from any other date
     * field.
     */
    private int validDays;
    /**
     * ended is a stored flag, not a check against the dates or systemTime, so it only changes
     * through setEnded.
     */
    private boolean ended;
    private String currThemeId;
    private int currThemeTarget;
    private int externalSource;
    private String courseId;
    private String goodId;
    private String category;
    /**
     * capacity is a bare int with no range enforced, so a negative value is kept as given.
     */
    private int capacity;
    /**
     * buylessonFlag, vip, shared, auditStatus and externalSource are int codes whose allowed
     * values this class does not list. Their setters accept any int.
     */
    private int buylessonFlag;
    private String gradeId;
    private String gradeName;
    private String dytCourseName;
    private String dytTeacherName;
    private String teacherId;
    private String teacherName;
    private String teacherTitle;
    private String teacherPicture;
    private String teacherIntroduction;
    private String parenHead;
    private int usageCount;
    private int subscriptionCnt;
    /**
     * totalLessons is stored apart from the four lesson counts below, and nothing makes it equal
     * to their sum. Callers that need the two to agree must check that themselves.
     */
    private int totalLessons;
    private String tips;
    private String newLessonId;
    private int newLessonCount;
    private String newLessonImg;
    private String createDate;
    private String updateDate;
    /**
     * The four audit lesson counts are independent ints. For example, a record can hold 3 passed,
     * 1 pending, 0 failed and 2 unshared lessons while totalLessons stays 0 because it was never
     * set.
     */
    private int passAuditLessonCnt;
    private int pendingAuditLessonCnt;
    private int auditFailureLessonCnt;
    private int unsharedLessonCnt;
    /**
     * parentId and parenName are separate fields; nothing here looks up the name from the id.
     */
    private String parentId;
    private String parenName;
    private int shared;
    private String sharedTime;
    /**
     * auditStatus, auditTime, auditorId and auditor are stored with no link between them. Setting
     * auditStatus does not fill in auditTime or auditor.
     */
    private int auditStatus;
    private String auditTime;
    private String auditorId;
    private String auditor;
    /**
     * commentCount is a stored number, not a count of comments held in this object, and it changes
     * only through setCommentCount.
     */
    private int commentCount;
    /**
     * custom is false unless set. A favourite made with the no-argument constructor and never
     * given this flag therefore counts as an ordinary course wherever code branches on isCustom.
     */
    private boolean custom;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public String getCurrName() {
        return currName;
    }

    public void setCurrName(String currName) {
        this.currName = currName;
    }

    public String getCurrAbstract() {
        return currAbstract;
    }

    public void setCurrAbstract(String currAbstract) {
        this.currAbstract = currAbstract;
    }

    public String getCurrImg() {
        return currImg;
    }

    public void setCurrImg(String currImg) {
        this.currImg = currImg;
    }

    public String getCurrImgBigger() {
        return currImgBigger;
    }

    public void setCurrImgBigger(String currImgBigger) {
        this.currImgBigger = currImgBigger;
    }

    public int getCurrPrice() {
        return currPrice;
    }

    public void setCurrPrice(int currPrice) {
        this.currPrice = currPrice;
    }

    public int getLessonPrice() {
        return lessonPrice;
    }

    public void setLessonPrice(int lessonPrice) {
        this.lessonPrice = lessonPrice;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getFavourableStatus() {
        return favourableStatus;
    }

    public void setFavourableStatus(int favourableStatus) {
        this.favourableStatus = favourableStatus;
    }

    public int getFavourablePrice() {
        return favourablePrice;
    }

    public void setFavourablePrice(int favourablePrice) {
        this.favourablePrice = favourablePrice;
    }

    public String getFavourableStartDate() {
        return favourableStartDate;
    }

    public void setFavourableStartDate(String favourableStartDate) {
        this.favourableStartDate = favourableStartDate;
    }

    public String getFavourableEndDate() {
        return favourableEndDate;
    }

    public void setFavourableEndDate(String favourableEndDate) {
        this.favourableEndDate = favourableEndDate;
    }

    public int getFavourableEndDays() {
        return favourableEndDays;
    }

    public void setFavourableEndDays(int favourableEndDays) {
        this.favourableEndDays = favourableEndDays;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    /**
     * The boolean getters use the is prefix, so JavaBeans-style tools see the properties as ended
     * and custom.
     */
    public boolean isEnded() {
        return ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public String getCurrThemeId() {
        return currThemeId;
    }

    public void setCurrThemeId(String currThemeId) {
        this.currThemeId = currThemeId;
    }

    public int getCurrThemeTarget() {
        return currThemeTarget;
    }

    public void setCurrThemeTarget(int currThemeTarget) {
        this.currThemeTarget = currThemeTarget;
    }

    public int getExternalSource() {
        return externalSource;
    }

    public void setExternalSource(int externalSource) {
        this.externalSource = externalSource;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getBuylessonFlag() {
        return buylessonFlag;
    }

    public void setBuylessonFlag(int buylessonFlag) {
        this.buylessonFlag = buylessonFlag;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getDytCourseName() {
        return dytCourseName;
    }

    public void setDytCourseName(String dytCourseName) {
        this.dytCourseName = dytCourseName;
    }

    public String getDytTeacherName() {
        return dytTeacherName;
    }

    public void setDytTeacherName(String dytTeacherName) {
        this.dytTeacherName = dytTeacherName;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherTitle() {
        return teacherTitle;
    }

    public void setTeacherTitle(String teacherTitle) {
        this.teacherTitle = teacherTitle;
    }

    public String getTeacherPicture() {
        return teacherPicture;
    }

    public void setTeacherPicture(String teacherPicture) {
        this.teacherPicture = teacherPicture;
    }

    public String getTeacherIntroduction() {
        return teacherIntroduction;
    }

    public void setTeacherIntroduction(String teacherIntroduction) {
        this.teacherIntroduction = teacherIntroduction;
    }

    public String getParenHead() {
        return parenHead;
    }

    public void setParenHead(String parenHead) {
        this.parenHead = parenHead;
    }

    public int getUsageCount() {
        return usageCount;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    public int getSubscriptionCnt() {
        return subscriptionCnt;
    }

    public void setSubscriptionCnt(int subscriptionCnt) {
        this.subscriptionCnt = subscriptionCnt;
    }

    public int getTotalLessons() {
        return totalLessons;
    }

    public void setTotalLessons(int totalLessons) {
        this.totalLessons = totalLessons;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getNewLessonId() {
        return newLessonId;
    }

    public void setNewLessonId(String newLessonId) {
        this.newLessonId = newLessonId;
    }

    public int getNewLessonCount() {
        return newLessonCount;
    }

    public void setNewLessonCount(int newLessonCount) {
        this.newLessonCount = newLessonCount;
    }

    public String getNewLessonImg() {
        return newLessonImg;
    }

    public void setNewLessonImg(String newLessonImg) {
        this.newLessonImg = newLessonImg;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public int getPassAuditLessonCnt() {
        return passAuditLessonCnt;
    }

    public void setPassAuditLessonCnt(int passAuditLessonCnt) {
        this.passAuditLessonCnt = passAuditLessonCnt;
    }

    public int getPendingAuditLessonCnt() {
        return pendingAuditLessonCnt;
    }

    public void setPendingAuditLessonCnt(int pendingAuditLessonCnt) {
        this.pendingAuditLessonCnt = pendingAuditLessonCnt;
    }

    public int getAuditFailureLessonCnt() {
        return auditFailureLessonCnt;
    }

    public void setAuditFailureLessonCnt(int auditFailureLessonCnt) {
        this.auditFailureLessonCnt = auditFailureLessonCnt;
    }

    public int getUnsharedLessonCnt() {
        return unsharedLessonCnt;
    }

    public void setUnsharedLessonCnt(int unsharedLessonCnt) {
        this.unsharedLessonCnt = unsharedLessonCnt;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParenName() {
        return parenName;
    }

    public void setParenName(String parenName) {
        this.parenName = parenName;
    }

    public int getShared() {
        return shared;
    }

    public void setShared(int shared) {
        this.shared = shared;
    }

    public String getSharedTime() {
        return sharedTime;
    }

    public void setSharedTime(String sharedTime) {
        this.sharedTime = sharedTime;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(String auditTime) {
        this.auditTime = auditTime;
    }

    public String getAuditorId() {
        return auditorId;
    }

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public String getAuditor() {
        return auditor;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isCustom() {
        return custom;
    }

    /**
     * setCustom only changes the flag. It does not clear the fields of the other kind, so values
     * left from before can still be read through their getters.
     */
    public void setCustom(boolean custom) {
        this.custom = custom;
    }
}
