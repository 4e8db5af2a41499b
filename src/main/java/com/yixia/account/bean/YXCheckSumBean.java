/*
 * Holds a checksum string and an encryption string as a pair; the constructor fills both, and the
 * setters let either be replaced later without any checking of the values.
 */
package com.yixia.account.bean;

public class YXCheckSumBean {
    private String checksum;
    private String encryption;

    public YXCheckSumBean(String checksum, String encryption) {
        this.checksum = checksum;
        this.encryption = encryption;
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
