/*
 * Base class for account-service request tasks. It targets ConfigConstant.HOST with zip disabled.
 * When a response reports an invalid or expired session, it runs the handshake once and then
 * resends the same task synchronously.
 */
package com.yixia.account;

import com.yixia.base.network.BasicTask;
import com.yixia.base.network.ConfigConstant;
import com.yixia.base.network.HandshakeManage;
import com.yixia.base.network.RequestExecutor;
import com.yixia.base.network.bean.NameValuePair;

import java.util.Iterator;

/**
 * 接口调用基类
 */
public abstract class AccountTaskBase<T> extends BasicTask<T> {
    private boolean retryAllowed = true;

    @Override
    protected String getHost() {
        return ConfigConstant.HOST;
    }

    @Override
    public boolean zip() {
        return false;
    }

    @Override
    public boolean onStartRequest() {
        return true;
    }

    @Override
    public boolean onEndRequest() {
        if (responseBean != null && responseBean.getResult() != YXAccountCode.CODE_SUCCESS && retryAllowed) {
            if (responseBean.getResult() == YXAccountCode.CODE_SESSIONID_INVALID || responseBean.getResult() == YXAccountCode.CODE_SESSIONID_EXPIRED) {
                // Cleared before the handshake because the resend reuses this same object. When
                // the resent request ends, it cannot enter this branch again, so each task retries
                // at most once.
                retryAllowed = false;
                //调用握手接口
                if (HandshakeManage.getInstance().reExchange()) {
                    // Iterator.remove drops every _p and _s entry without causing a
                    // ConcurrentModificationException.
                    for (Iterator<NameValuePair> iterator = getParams().iterator(); iterator.hasNext(); ) {
                        NameValuePair next = iterator.next();
                        if ("_p".equals(next.getName()) || "_s".equals(next.getName())) {
                            iterator.remove();
                        }
                    }
                    RequestExecutor.getInstance().startSyncRequest(this);
                }
                // Returned for both session codes, whether or not the handshake succeeded.
                return false;
            }
        }
        return true;
    }
}
