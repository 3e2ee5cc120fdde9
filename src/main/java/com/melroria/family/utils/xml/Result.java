package com.melroria.family.utils.xml;

import java.util.ArrayList;

/**
 * The result of a speech evaluation (iFlytek ISE), as XmlResultParser reads it: the kind of test,
 * the language ("cn" or "en"), what was read, how long and how well, whether the reading was
 * rejected (and why), and the per-sentence details.
 */
public class Result {
    public String category;
    public String language;
    public String content;
    public int time_len;
    public float total_score;
    public boolean is_rejected;
    public String except_info;
    public ArrayList<Sentence> sentences = new ArrayList<Sentence>();
}
