package com.melroria.family.model;

/**
 * The state of a QR login, polled until login is true with a token and student id. On the
 * activation builds (sources 7 and 8) activation is 1 while the member still has to be activated, 2 once
 * activated.
 */
public class LoginListenBean {
    private boolean login;
    private String token;
    private String studentId;
    private int activation;

    public boolean isLogin() {
        return login;
    }

    public String getToken() {
        return token;
    }

    public String getStudentId() {
        return studentId;
    }

    public int getActivation() {
        return activation;
    }
}
