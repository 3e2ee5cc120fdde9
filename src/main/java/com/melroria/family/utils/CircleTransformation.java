package com.melroria.family.utils;

/**
 * The circle crop under the name the baby show screen uses.
 */
public class CircleTransformation extends CircleTransform {
}
