package com.melroria.family.utils.xml;

/**
 * One syllable of an evaluated word: its text and how it was read (dp_message 0 is normal,
 * other values mark a missed, added or repeated syllable).
 */
public class Syll {
    public String content;
    public int dp_message;
}
