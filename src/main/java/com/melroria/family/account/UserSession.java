package com.melroria.family.account;

import com.melroria.family.persistence.Preferences;

/**
 * The login as the baby show screen asks for it; the state is the one Preferences keeps.
 */
public class UserSession {

    public static boolean isLoggedIn() {
        return Preferences.isLogin();
    }

    public static String getStudentId() {
        return Preferences.getStudentId();
    }
}
