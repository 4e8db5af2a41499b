/*
 * Builds a SpannableString from the text and adds one colour span for each case-insensitive match
 * of the keyword.
 */
package com.yixia.hetun.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Marks each occurrence of a search keyword in a text (ignoring case) in the highlight colour.
 */
public class TextFormatter {

    private static final int HIGHLIGHT = Color.parseColor("#FF3B5C");

    public static CharSequence highlightKeyword(String keyword, String text) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        // An empty keyword would match at every index without moving the loop forward, so the text
        // comes back unmarked.
        if (TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        String lowerText = text.toLowerCase();
        String lowerKey = keyword.toLowerCase();
        // Each search resumes after the previous match, so matches never overlap: keyword "aa"
        // marks 0-2 and 2-4 in "aaaa", but only 0-2 in "aaa".
        for (int i = lowerText.indexOf(lowerKey); i >= 0; i = lowerText.indexOf(lowerKey, i + lowerKey.length())) {
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT), i, i + lowerKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static CharSequence format(String keyword, String text) {
        return highlightKeyword(keyword, text);
    }
}
