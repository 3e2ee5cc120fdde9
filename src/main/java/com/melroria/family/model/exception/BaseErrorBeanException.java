/*
 * Checked exception whose message onErrorAll in OkHttpBaseCallback shows to the user as a toast.
 */
package com.melroria.family.model.exception;

public class BaseErrorBeanException extends Exception {

    public BaseErrorBeanException() {
        super();
    }

    public BaseErrorBeanException(String message) {
        super(message);
    }
}
