package com.melroria.family.callback;

/**
 * The like or vote count after a toggle, as BabyShowPlayActivityOther names BabyShowLikedNumCallback.
 */
public class CountCallback extends BabyShowLikedNumCallback {
}
