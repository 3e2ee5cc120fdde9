package com.melroria.family.func.welcomepage.activity.model;

/**
 * A tab of the main menu. linkType 0 and 1 are native tabs chosen by linkAddress, 2 an H5 tab that
 * loads linkAddress; a tab with a pageId shows that server page. defalutFocus (sic) 1 marks the start tab, remarks
 * "visible" or "gone" its visibility.
 */
public class MenuItem {
    private String name;
    private int linkType;
    private String linkAddress;
    private String pageId;
    private int pageVersionNum;
    private int defalutFocus;
    private String bgImg;
    private int bgImgStatus;
    private String code;
    private String remarks;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }

    public String getPageId() {
        return pageId;
    }

    public int getPageVersionNum() {
        return pageVersionNum;
    }

    public int getDefalutFocus() {
        return defalutFocus;
    }

    public String getBgImg() {
        return bgImg;
    }

    public int getBgImgStatus() {
        return bgImgStatus;
    }

    public String getCode() {
        return code;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
