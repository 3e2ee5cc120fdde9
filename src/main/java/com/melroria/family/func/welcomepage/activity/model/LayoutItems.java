package com.melroria.family.func.welcomepage.activity.model;

import java.util.ArrayList;

/**
 * A row of a server page: its title and its blocks.
 */
public class LayoutItems {
    private Content content;
    private ArrayList<BlockItems> blocks;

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
