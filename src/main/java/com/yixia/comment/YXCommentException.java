/*
 * Checked exception the config raises for invalid, repeated or missing setup.
 */
package com.yixia.comment;

public class YXCommentException extends Exception {

    public YXCommentException(String msg) {
        super(msg);
    }
}
