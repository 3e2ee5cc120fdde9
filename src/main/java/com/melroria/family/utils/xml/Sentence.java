/*
 * Plain mutable holder for one scored sentence: its content, score, timing, positions and word
 * list.
 */
package com.melroria.family.utils.xml;

import java.util.ArrayList;

public class Sentence {
	public int index;
	public String content;
	public float total_score;
	public int word_count;
	public int time_len;
	public int beg_pos;
	public int end_pos;
	public ArrayList<Word> words;
	
}
