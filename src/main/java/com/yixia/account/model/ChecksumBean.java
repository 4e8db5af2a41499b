/*
 * Immutable pair of checksum and encryption strings, passed to AccountManager.loginWithChecksum.
 * The serialized names match the JSON keys checksum and encryption.
 */
package com.yixia.account.model;

import com.google.gson.annotations.SerializedName;

public class ChecksumBean {
    @SerializedName("checksum")
    private String checksum;
    @SerializedName("encryption")
    private String encryption;

    public ChecksumBean(String checksum, String encryption) {
        this.checksum = checksum;
        this.encryption = encryption;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getEncryption() {
        return encryption;
    }
}
