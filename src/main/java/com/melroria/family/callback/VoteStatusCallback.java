package com.melroria.family.callback;

/**
 * The vote state of a baby show, as BabyShowPlayActivityOther names BabyShowIsVotedCallback.
 */
public class VoteStatusCallback extends BabyShowIsVotedCallback {
}
