package com.yixia.opt;

/**
 * A one-time code could not be made.
 */
public class OtpSourceException extends Exception {

    public OtpSourceException(String message) {
        super(message);
    }

    public OtpSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
