/*
 * Holds one tile of a page row as the server sends it: where it sits in the row's grid (row, col
 * and spans), its size, and a nested Content that says what it shows. Most fields are read-only.
 * Only colspan and isFristRow have setters, so they can be filled in on the device after the data
 * is read. No field has an initializer, so anything missing from the data stays null or 0.
 */
package com.melroria.family.func.welcomepage.activity.model;

/**
 * A tile of a row. contentTypeId: 1 course, 3 video, 4 topic, 5 sub-page, 6 collection,
 * 9 H5 activity, 10 package. isFristRow (sic) and colspan are worked out on the device for focus and layout.
 */
public class BlockItems {
    private String id;
    /**
     * HRecyclerViewHolder puts a block whose row is 0 on the top line and any other row value on
     * the bottom line.
     */
    private int row;
    private int col;
    private int width;
    private int height;
    private int colspan;
    /**
     * When rowspan is 2, HRecyclerViewHolder gives the tile both spans of its two-row grid, so it
     * stands as tall as both lines; any other value takes one span.
     */
    private int rowspan;
    private int isFristRow;
    private int contentTypeId;
    /**
     * Stays null when the tile's data has no content object.
     */
    private Content content;

    public String getId() {
        return id;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getColspan() {
        return colspan;
    }

    public void setColspan(int colspan) {
        this.colspan = colspan;
    }

    public int getRowspan() {
        return rowspan;
    }

    public int getIsFristRow() {
        return isFristRow;
    }

    public void setIsFristRow(int isFristRow) {
        this.isFristRow = isFristRow;
    }

    public int getContentTypeId() {
        return contentTypeId;
    }

    public Content getContent() {
        return content;
    }

    /**
     * What the tile shows and opens; corner 0 shows it with square corners.
     */
    public static class Content {
        private String id;
        private String name;
        private String imgUrl;
        private int corner;
        private int focusTitle;
        private String focusTitleDesc;
        private int threeDImage;
        /**
         * This ContentExt is the one in this package, which adds the tile's link fields to the
         * page engine's fields.
         */
        private ContentExt ext;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getCorner() {
            return corner;
        }

        public int getFocusTitle() {
            return focusTitle;
        }

        public String getFocusTitleDesc() {
            return focusTitleDesc;
        }

        public int getThreeDImage() {
            return threeDImage;
        }

        public ContentExt getExt() {
            return ext;
        }
    }
}
