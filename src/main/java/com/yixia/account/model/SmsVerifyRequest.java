/*
 * Input to AccountManager.loginByMobileCode: the SMS code on top of the inherited type, mobile and
 * country. The constructor does not set checksum or encryption. They stay null until their setters
 * are called, so a caller that wants them sent must set them before passing the request on.
 */
package com.yixia.account.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class SmsVerifyRequest extends MobileRequestBase {
    @SerializedName("smsCode")
    private String smsCode;
    @SerializedName("checksum")
    private String checksum;
    @SerializedName("encryption")
    private String encryption;

    public SmsVerifyRequest(int type,@NonNull String mobile, @NonNull String country, String smsCode) {
        super(type,mobile, country);
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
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
