package com.yixia.base.bean;

/**
 * What the native signer returns for one request (Encrypt.getInfo): code 1 when it signed it, the
 * form params _p and _s, and the trace, session and signature headers.
 */
public class HttpEncryptionBean {

    private int code;
    private String p;
    private String s;
    private String trace;
    private String session;
    private String signature;

    public HttpEncryptionBean(int code, String p, String s, String trace, String session, String signature) {
        this.code = code;
        this.p = p;
        this.s = s;
        this.trace = trace;
        this.session = session;
        this.signature = signature;
    }

    public int getCode() {
        return code;
    }

    public String getP() {
        return p;
    }

    public String getS() {
        return s;
    }

    public String getTrace() {
        return trace;
    }

    public String getSession() {
        return session;
    }

    public String getSignature() {
        return signature;
    }
}
