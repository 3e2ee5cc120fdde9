/*
 * Carries an int type plus an answer string; the one-argument constructor leaves answer as the
 * empty string.
 */
package com.melroria.family.event;

/**
 * description: 播放事件
 */

public class VoicePlayCompleteEvent {
	public int type = 0;//0-2 代表开始 1结束 2 出错
	public String answer = "";

	public VoicePlayCompleteEvent(int type) {
		this.type = type;
	}

	public VoicePlayCompleteEvent(int type, String answer) {
		this.type = type;
		this.answer = answer;
	}
}
