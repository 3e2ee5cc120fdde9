package com.melroria.family.utils;

/**
 * Rounded corners of a fixed 10 px radius on all sides, for course and AR covers.
 */
public class PicassoRoundTransform extends RoundCornerTransform {

    public PicassoRoundTransform() {
        super(10, 0, HalfType.ALL);
    }
}
