package com.melroria.family.func.babybus.model;

import java.util.ArrayList;

/**
 * A row of a server page: its size, title and blocks.
 */
public class LayoutItems {
    private int width;
    private int height;
    private Content content;
    private ArrayList<BlockItems> blocks;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Content getContent() {
        return content;
    }

    public ArrayList<BlockItems> getBlocks() {
        return blocks;
    }

    /**
     * The row title, shown when showTitle is not 0.
     */
    public static class Content {
        private String title;
        private int showTitle;

        public String getTitle() {
            return title;
        }

        public int getShowTitle() {
            return showTitle;
        }
    }
}
