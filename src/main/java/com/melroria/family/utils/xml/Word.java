/*
 * Plain mutable holder for one scored word: its content, symbol, score, timing and positions, plus
 * its Syll list.
 */
package com.melroria.family.utils.xml;

import java.util.ArrayList;

public class Word {
	public int index;
	public int global_index;
	public String content;
	public String symbol;
	public float total_score;
	public int dp_message;
	public int beg_pos;
	public int end_pos;
	public int time_len;
	public ArrayList<Syll> sylls;
}
