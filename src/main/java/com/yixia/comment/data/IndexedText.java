/*
 * Immutable pairing of a text with an integer index, both fixed at construction.
 */
package com.yixia.comment.data;

/**
 * 带索引的Text
 */

public class IndexedText {
    private String text;
    private int index;

    public IndexedText(String text, int index) {
        this.text = text;
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public int getIndex() {
        return index;
    }
}
