package com.melroria.family.model;

/**
 * An entry of the navigation bar: its name, the screen it opens and whether that needs a login.
 */
public class NavigationBean {
    private String name;
    private Class<?> clazz;
    private boolean login;

    public String getName() {
        return name;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public boolean isLogin() {
        return login;
    }

    public NavigationBean(String name, Class<?> clazz, boolean login) {
        this.name = name;
        this.clazz = clazz;
        this.login = login;
    }
}
