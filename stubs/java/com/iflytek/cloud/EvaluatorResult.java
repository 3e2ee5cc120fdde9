package com.iflytek.cloud;

/**
 * Stand-in for iFlytek MSC's EvaluatorResult: one piece of a pronunciation score, as XML. The
 * stand-in evaluator never makes one.
 */
public class EvaluatorResult {
    private final String mResultString;

    public EvaluatorResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
