/*
 * Adds a public id and address string to CommenData.
 */
package com.melroria.family.model;

import com.melroria.family.adapter.CommenData;

public class ClassCircleAlbumdetaPhoto extends CommenData {

    public String id;
    public String address;
}
