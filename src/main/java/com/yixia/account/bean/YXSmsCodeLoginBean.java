/*
 * Carries the data for a login by SMS code: the type, account and password go to the parent
 * constructor, while the SMS code is kept in this class.
 */
package com.yixia.account.bean;

import android.support.annotation.NonNull;

/**
 * @Description: 短信验证登录
 */
public class YXSmsCodeLoginBean extends YXLoginBaseBean {
    private String smsCode;
    /**
     * The checksum and encryption fields are not set by the constructor and stay null until their
     * setters are called.
     */
    private String checksum;
    private String encryption;

    public YXSmsCodeLoginBean(int type, @NonNull String account, @NonNull String password, String smsCode) {
        super(type, account, password);
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }
}
