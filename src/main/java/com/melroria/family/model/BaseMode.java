/*
 * Holds a result code and a result message as strings, with plain accessors and no checks.
 */
package com.melroria.family.model;

public class BaseMode {
   private String rltcode;
   private String rltmsg;

    public String getRltcode() {
        return rltcode;
    }

    public void setRltcode(String rltcode) {
        this.rltcode = rltcode;
    }

    public String getRltmsg() {
        return rltmsg;
    }

    public void setRltmsg(String rltmsg) {
        this.rltmsg = rltmsg;
    }
}
