/*
 * Gson model of the key-exchange response: JSON keys p, s, x and e fill the fields, and each
 * accessor is named after its JSON key rather than its field. HandshakeTask reads getX as the new
 * key and getS as the session, then stores the whole bean as JSON.
 */
package com.yixia.base.network.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 秘钥交换
 */
public class ExchangeKeyBean {
    /**
     * 隐密载荷
     */
    @SerializedName("p")
    private String payload;

    /**
     * 会话号
     */
    @SerializedName("s")
    private String session;

    /**
     * 响应参数
     */
    @SerializedName("x")
    private String extra;

    /**
     * 密钥有效截止时间
     */
    @SerializedName("e")
    private long expireTime;


    public long getE() {
        return expireTime;
    }

    public void setE(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getP() {
        return payload;
    }

    public void setP(String payload) {
        this.payload = payload;
    }

    public String getS() {
        return session;
    }

    public void setS(String session) {
        this.session = session;
    }

    public String getX() {
        return extra;
    }

    public void setX(String extra) {
        this.extra = extra;
    }
}
