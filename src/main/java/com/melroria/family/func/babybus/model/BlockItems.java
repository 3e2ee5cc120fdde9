/*
 * Data holder for one block of a layout row: its size, how many columns it spans, its content type
 * and the Content that carries its title, image and target ids.
 */
package com.melroria.family.func.babybus.model;

/**
 * A tile of a row; contentTypeId 5 opens a sub-page, any other a course.
 */
public class BlockItems {
    private int width;
    private int height;
    private int colspan;
    private int contentTypeId;
    private Content content;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Colspan is the only field here with a setter, so it can be changed after the block has been
     * read.
     */
    public int getColspan() {
        return colspan;
    }

    public void setColspan(int colspan) {
        this.colspan = colspan;
    }

    public int getContentTypeId() {
        return contentTypeId;
    }

    public Content getContent() {
        return content;
    }

    /**
     * What the tile shows and opens.
     */
    public static class Content {
        /**
         * Id, title, image url and pageId are read through getters only; none of them has a setter
         * in this class.
         */
        private String id;
        private String title;
        private String imgUrl;
        private String pageId;
        private ContentExt ext;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getPageId() {
            return pageId;
        }

        public ContentExt getExt() {
            return ext;
        }
    }
}
