/*
 * Immutable pairing of an error code with its message; both are set once in the constructor and
 * only read afterwards.
 */
package com.yixia.hetun.bean;

/**
 * 错误信息
 */
public class ErrorInfo {
    private int code;
    private String message;
    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
    public int getCode() {
        return code;
    }
    public String getMessage() {
        return message;
    }
}
