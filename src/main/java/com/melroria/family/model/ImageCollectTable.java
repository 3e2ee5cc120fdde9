package com.melroria.family.model;

/**
 * One row of imageCollect_table: a cache key (a request URL), the cached JSON as name, the
 * cache type (0 menu, 1 page) and the version the JSON was stored under.
 */
public class ImageCollectTable {
    private String key;
    private String name;
    private int type;
    private int version;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
