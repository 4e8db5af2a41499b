/*
 * Distinct integer request codes that separate the praise, delete and comment actions.
 */
package com.yixia.comment.constant;

public class Constant {

    public static final int YX_COMMENT_REQUEST_CODE_PRARISE = 1;

    public static final int YX_COMMENT_REQUEST_CODE_DELETE = 2;

    public static final int YX_COMMENT_REQUEST_CODE_COMMENT = 3;
}
