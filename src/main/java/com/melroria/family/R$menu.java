/*
 * Two menu ids written in decimal. 2131558400 is 0x7f0d0000, the next high half after layouts.
 */
package com.melroria.family;

public final class R$menu {
    public static final int into = 2131558400;
    public static final int main = 2131558401;
}
