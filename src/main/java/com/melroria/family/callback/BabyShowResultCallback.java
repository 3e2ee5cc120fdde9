package com.melroria.family.callback;

/**
 * One baby show, as BabyShowPlayActivityOther names BabyShowCallback.
 */
public class BabyShowResultCallback extends BabyShowCallback {
}
