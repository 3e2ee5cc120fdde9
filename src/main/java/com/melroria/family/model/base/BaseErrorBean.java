package com.melroria.family.model.base;

import com.melroria.family.utils.other_utils.ToastUtils;

/**
 * The status part of the reply envelope, {errcode, errmsg}. OkHttpHelper.request reads it before
 * parsing a reply into its callback's type; errcode 0 is success.
 */
public class BaseErrorBean {
    /**
     * errcode of a reply to a request whose token the server no longer accepts.
     */
    public static final int ERRCODE_TOKEN_INVALID = 4010;

    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public boolean isSuccess() {
        return errcode == 0;
    }

    /**
     * The stored token is no longer accepted (expired, or replaced by a login elsewhere).
     */
    public boolean isTokenError() {
        return isTokenError(errcode);
    }

    public static boolean isTokenError(int errcode) {
        return errcode == ERRCODE_TOKEN_INVALID;
    }

    /**
     * Shows the server's message as a toast.
     */
    public void showMsg() {
        ToastUtils.showToast(errmsg);
    }
}
