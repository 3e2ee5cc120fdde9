package com.melroria.family.model;

import java.util.ArrayList;

/**
 * The age groups of the catalogue.
 */
public class AgeTags {
    public ArrayList<AgeTag> data;
}
