/*
 * Java front for native request signing and safe-key lookup in the yixia library, which loads on
 * first class use; getInfo calls are serialised per instance.
 */
package com.yixia.base;

import com.yixia.base.bean.HttpEncryptionBean;

public class Encrypt {
    static {
        System.loadLibrary("yixia");
    }

    public synchronized native HttpEncryptionBean getInfo(String appKey, String phoneLoginToken, String regToken, String sessionKey,String uid, String url,
                                                          String[][] postArgs);

    /**
     * 获取安全key
     */
    public native String getSafeKey();
}
