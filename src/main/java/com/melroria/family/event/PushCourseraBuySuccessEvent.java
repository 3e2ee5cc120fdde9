package com.melroria.family.event;

/**
 * A course payment result pushed to the TV (push types 9 and 13): whether it succeeded and the
 * server's message.
 */
public class PushCourseraBuySuccessEvent {

    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
