package com.melroria.family.utils;

/**
 * The name some screens import for the shared toast: the one in other_utils, whose
 * showToast(Context, String) and showToast(String) they call through this class.
 */
public class ToastUtils extends com.melroria.family.utils.other_utils.ToastUtils {
}
