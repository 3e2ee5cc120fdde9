package com.melroria.family.model;

/**
 * The push ids the server stored for this device.
 */
public class DeviceInfo {
    private String jid;
    private String jpush_reg_id;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getJpush_reg_id() {
        return jpush_reg_id;
    }

    public void setJpush_reg_id(String jpush_reg_id) {
        this.jpush_reg_id = jpush_reg_id;
    }
}
