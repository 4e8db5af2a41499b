/*
 * Base for form requests sent to the scheme and host in the network Constant, with compression
 * turned off. When a response has a result other than 10000, onEndRequest treats result 100401 or
 * 100402 by re-running the handshake once and resending the same task synchronously. The
 * retryAllowed flag belongs to each task instance and is never set back to true.
 */
package com.yixia.hetun.library.network;

import com.yixia.base.network.BasicTask;
import com.yixia.base.network.HandshakeManage;
import com.yixia.base.network.RequestExecutor;
import com.yixia.base.network.bean.NameValuePair;

import java.util.Iterator;

public abstract class FormTask<T> extends BasicTask<T> {
    private boolean retryAllowed = true;

    @Override
    protected String getScheme() {
        return Constant.SCHEME;
    }

    @Override
    protected String getHost() {
        return Constant.HOST;
    }

    @Override
    public boolean zip() {
        return false;
    }

    @Override
    public boolean onEndRequest() {
        if (responseBean != null && responseBean.getResult() != 10000) {
            // Re-handshake once and resend the request when the session keys were rejected
            if (retryAllowed &&
                    (responseBean.getResult() == 100401 || responseBean.getResult() == 100402)) {
                retryAllowed = false;
                if (HandshakeManage.getInstance().reExchange()) {
                    Iterator<NameValuePair> it = getParams().iterator();
                    NameValuePair pair;
                    while (it.hasNext()) {
                        pair = it.next();
                        // Drops the _p and _s parameters so the resent request does not carry the
                        // values sent with the rejected one.
                        if ("_p".equals(pair.getName()) ||
                                "_s".equals(pair.getName())) {
                            it.remove();
                        }
                    }
                    RequestExecutor.getInstance().startSyncRequest(this);
                }

                // Always false at this point, whether or not the handshake succeeded and the
                // request was resent.
                return retryAllowed;
            }
        }

        return true;
    }

    @Override
    public boolean onStartRequest() {
        return true;
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }
}
