package com.melroria.family.model.base;

/**
 * A reply envelope whose data is one object of type T.
 */
public class BaseBean<T> extends BaseErrorBean {
    private T data;

    public T getData() {
        return data;
    }
}
