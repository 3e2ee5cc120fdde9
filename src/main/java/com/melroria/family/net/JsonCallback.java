package com.melroria.family.net;

/**
 * A Gson-parsed callback for OkHttpHelper, as MemberActivationActivity names OkHttpBaseCallback.
 */
public abstract class JsonCallback<T> extends OkHttpBaseCallback<T> {
}
