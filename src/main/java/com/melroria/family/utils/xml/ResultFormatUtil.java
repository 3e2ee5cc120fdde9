/*
 * Turns the sentences and words of a parsed evaluation into one block of text; both public methods
 * share format and differ only in the label strings they pass.
 */
package com.melroria.family.utils.xml;

import java.util.ArrayList;

/**
 * The per-sentence and per-word scores of an evaluation as text, in Chinese or English labels.
 */
public class ResultFormatUtil {

    public static String formatDetails_CN(ArrayList<Sentence> sentences) {
        return format(sentences, "\n句子", "：", "\n  字：", " 得分：");
    }

    public static String formatDetails_EN(ArrayList<Sentence> sentences) {
        return format(sentences, "\nSentence ", ": ", "\n  word: ", " score: ");
    }

    private static String format(ArrayList<Sentence> sentences, String sentenceLabel, String colon, String wordLabel, String scoreLabel) {
        StringBuilder sb = new StringBuilder();
        // A null list gives an empty string. Each sentence starts a new line and each of its words
        // an indented line under it; a sentence whose words list is null gets only its own line.
        if (sentences == null) {
            return sb.toString();
        }
        for (Sentence sentence : sentences) {
            sb.append(sentenceLabel).append(sentence.index).append(colon).append(sentence.content)
                    .append(scoreLabel).append(sentence.total_score);
            if (sentence.words != null) {
                for (Word word : sentence.words) {
                    sb.append(wordLabel).append(word.content).append(scoreLabel).append(word.total_score);
                }
            }
        }
        return sb.toString();
    }
}
