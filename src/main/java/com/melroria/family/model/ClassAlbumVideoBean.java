/*
 * Holds one video entry as Serializable data. It keeps author, student and class ids, text
 * content, timestamps, a share flag, a single video link and a list of video addresses. Most
 * fields have plain string accessors, while the id and the first video address go through renamed
 * or derived getters.
 */
package com.melroria.family.model;

import java.io.Serializable;
import java.util.List;

public class ClassAlbumVideoBean implements Serializable {

    private String classCircleId;
    private String delFlag;
    private String content;
    private String authorId;
    private String studentId;
    private String deployerCategory;
    private String publishTime;
    private String author;
    private String msgType;
    private String isShare;
    /**
     * className and classId are independent strings, so setting one does not change the other.
     */
    private String className;
    private String classId;
    private String createDate;//创建时间
    /**
     * videoAddress and video are separate fields, and nothing here keeps them in step.
     */
    private List<String> videoAddress;
    private String video;//视频链接
    /**
     * total is an int and reads 0 until set.
     */
    private int total;

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    /**
     * getId and setId read and write classCircleId, and no accessor is named after that field.
     */
    public String getId() {
        return classCircleId;
    }

    public void setId(String id) {
        this.classCircleId = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Returns only element 0 of videoAddress. The list must be non-null and non-empty, or this
     * throws NullPointerException or IndexOutOfBoundsException.
     */
    public String getVideoAddress() {
        return videoAddress.get(0);
    }

    /**
     * Returns the held list itself, possibly null. videoAddress has no setter in this class.
     */
    public List<String>getVideoAddressArray(){
        return videoAddress;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }


    public String getDeployerCategory() {
        return deployerCategory;
    }

    public void setDeployerCategory(String deployerCategory) {
        this.deployerCategory = deployerCategory;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
