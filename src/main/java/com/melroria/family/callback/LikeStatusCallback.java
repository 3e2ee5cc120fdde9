package com.melroria.family.callback;

/**
 * The like state of a baby show, as BabyShowPlayActivityOther names BabyShowIsLikedCallback.
 */
public class LikeStatusCallback extends BabyShowIsLikedCallback {
}
