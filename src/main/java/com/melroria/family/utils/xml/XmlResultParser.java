/*
 * Walks the XML once with a pull parser, looking only at start tags, and fills a Result as they
 * arrive. The most recently opened sentence and word receive the words and syllables that follow,
 * so nesting comes from document order; end tags are never checked. On a parse error, whatever was
 * built so far is returned.
 */
package com.melroria.family.utils.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads the XML a speech evaluation (iFlytek ISE) returns: the "FinalResult" form (ret and total
 * score) becomes a FinalResult; the detailed form (xml_result with a read_* test whose rec_paper
 * holds the scores, sentences, words and syllables) becomes a ReadSentenceResult. Null when the
 * text is neither.
 */
public class XmlResultParser {

    public Result parse(String xml) {
        Result result = null;
        Sentence sentence = null;
        Word word = null;
        // Becomes true at rec_paper and stays true. It tells the outer read_* tag, which only
        // creates the result and sets its language, from the read_* inside the paper, which
        // carries the scores.
        boolean inPaper = false;
        // Lets only the first read_* inside rec_paper fill the result's totals; later read_* tags
        // there match no branch and are ignored.
        boolean scored = false;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("FinalResult".equals(tag)) {
                    // A FinalResult tag replaces any result built so far; ret and total_score are
                    // read only after that, while the result is a FinalResult.
                    result = new FinalResult();
                } else if (result instanceof FinalResult && "ret".equals(tag)) {
                    ((FinalResult) result).ret = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if (result instanceof FinalResult && "total_score".equals(tag)) {
                    float score = Float.parseFloat(parser.getAttributeValue(null, "value"));
                    ((FinalResult) result).total_score = score;
                    // Written through both the FinalResult and the Result reference, so the score
                    // is found whichever type the field is read through.
                    result.total_score = score;
                } else if (tag.startsWith("read_") && !inPaper) {
                    // A read_* tag before rec_paper starts a new ReadSentenceResult, with the
                    // language taken from its lan attribute.
                    result = new ReadSentenceResult();
                    result.language = parser.getAttributeValue(null, "lan");
                } else if ("rec_paper".equals(tag)) {
                    inPaper = true;
                } else if (result != null && inPaper && tag.startsWith("read_") && !scored) {
                    scored = true;
                    result.content = parser.getAttributeValue(null, "content");
                    result.time_len = intAttr(parser, "time_len");
                    result.total_score = floatAttr(parser, "total_score");
                    // Missing numeric attributes read as 0 and missing text attributes stay null;
                    // is_rejected is true only when the attribute is the text true, case ignored.
                    result.is_rejected = Boolean.parseBoolean(parser.getAttributeValue(null, "is_rejected"));
                    result.except_info = parser.getAttributeValue(null, "except_info");
                } else if (result != null && "sentence".equals(tag)) {
                    sentence = new Sentence();
                    sentence.index = intAttr(parser, "index");
                    sentence.content = parser.getAttributeValue(null, "content");
                    sentence.total_score = floatAttr(parser, "total_score");
                    sentence.word_count = intAttr(parser, "word_count");
                    sentence.time_len = intAttr(parser, "time_len");
                    sentence.beg_pos = intAttr(parser, "beg_pos");
                    sentence.end_pos = intAttr(parser, "end_pos");
                    sentence.words = new ArrayList<Word>();
                    // The sentence joins the result as soon as it opens, and the word tags that
                    // follow fill its empty word list.
                    result.sentences.add(sentence);
                } else if (sentence != null && "word".equals(tag)) {
                    // A word attaches to the latest sentence; a word seen before any sentence is
                    // skipped.
                    word = new Word();
                    word.index = intAttr(parser, "index");
                    word.global_index = intAttr(parser, "global_index");
                    word.content = parser.getAttributeValue(null, "content");
                    word.symbol = parser.getAttributeValue(null, "symbol");
                    word.total_score = floatAttr(parser, "total_score");
                    word.dp_message = intAttr(parser, "dp_message");
                    word.beg_pos = intAttr(parser, "beg_pos");
                    word.end_pos = intAttr(parser, "end_pos");
                    word.time_len = intAttr(parser, "time_len");
                    word.sylls = new ArrayList<Syll>();
                    sentence.words.add(word);
                } else if (word != null && "syll".equals(tag)) {
                    // A syllable attaches to the latest word; one seen before any word is skipped.
                    Syll syll = new Syll();
                    syll.content = parser.getAttributeValue(null, "content");
                    syll.dp_message = intAttr(parser, "dp_message");
                    word.sylls.add(syll);
                }
            }
        } catch (XmlPullParserException | IOException | NumberFormatException e) {
            // A malformed document or a non-numeric attribute ends parsing here, and the result so
            // far, possibly partial or null, is still returned.
            e.printStackTrace();
        }
        return result;
    }

    private static int intAttr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        // An absent attribute gives 0; a present but non-numeric one throws NumberFormatException,
        // which parse catches.
        return value == null ? 0 : Integer.parseInt(value);
    }

    private static float floatAttr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? 0 : Float.parseFloat(value);
    }
}
