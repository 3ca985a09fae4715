/*
 * A single text entry held by SentenceGroup, with static helpers that tell whether a string
 * contains any ASCII letter or any character from U+4E00 to U+9FA5.
 */
package com.landalia.englishspeak.data;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class Sentence implements Serializable {
    public String text;

    boolean enabled = true;

    public Sentence(final String sentence) {
        this.text = sentence;
    }

    static Pattern letterPattern = Pattern.compile("[a-zA-Z]");
    static Pattern chinesePattern = Pattern.compile("[\u4e00-\u9fa5]");

    public final static boolean containsChinese(final String text) {
        // find() succeeds on one matching character anywhere in the text, so an empty string gives
        // false.
        return chinesePattern.matcher(text).find();
    }

    public final static boolean containsLetter(final String text) {
        return letterPattern.matcher(text).find();
    }
}
