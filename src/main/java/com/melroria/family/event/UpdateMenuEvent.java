/*
 * Holds a private pageId string that is exposed only through a read-only getter.
 */
package com.melroria.family.event;

public class UpdateMenuEvent {

    private String pageId;

    public String getPageId() {
        return pageId;
    }
}
