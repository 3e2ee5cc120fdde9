package com.melroria.family.model;

import java.util.ArrayList;

/**
 * One page of makers.
 */
public class Makers {
    public ArrayList<Maker> pageData;
}
