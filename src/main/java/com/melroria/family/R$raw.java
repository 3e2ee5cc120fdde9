/*
 * Four raw resource ids, 0x7f0f0000 to 0x7f0f0003, rising by one in name order.
 */
package com.melroria.family;

public final class R$raw {
    public static final int lb_voice_failure = 0x7f0f0000;
    public static final int lb_voice_no_input = 0x7f0f0001;
    public static final int lb_voice_open = 0x7f0f0002;
    public static final int lb_voice_success = 0x7f0f0003;
}
