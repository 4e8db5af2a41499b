/*
 * Base for the app's API requests. It points each request at ApiConfig's scheme and host. After a
 * response whose result is not 10000 and equals 100401 or 100402, onEndRequest refreshes the
 * session through SessionManager, drops the _p and _s parameters, and resends this same object
 * synchronously through RequestManager.
 */
package com.yixia.hetun.library.api;

import com.yixia.base.http.RequestManager;
import com.yixia.base.http.SessionManager;
import com.yixia.base.request.param.Param;

import java.util.Iterator;

public abstract class ApiRequest<T> extends com.yixia.base.http.BaseApiRequest<T> {

    /**
     * Cleared before the first refresh and never set back, so an instance refreshes at most once.
     * When the resend reaches onEndRequest again, it sees false and returns true.
     */
    private boolean loginHandled = true;

    @Override
    protected String getBaseUrl() {
        return ApiConfig.scheme;
    }

    @Override
    protected String getHost() {
        return ApiConfig.host;
    }

    @Override
    public boolean onEndRequest() {
        if (response != null && response.getResult() != 10000 && loginHandled) {
            // 会话失效时只尝试刷新一次
            if (response.getResult() == 100401
                    || response.getResult() == 100402)
            {
                loginHandled = false;
                boolean success = SessionManager.getInstance().refreshSession();

                if (success) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking getParams(). This keeps the resent request from carrying the first
                    // attempt's _p and _s values.
                    Iterator<Param> iterator = getParams().iterator();
                    while (iterator.hasNext()) {
                        Param param = iterator.next();
                        if ("_p".equals(param.getName())
                                || "_s".equals(param.getName())) {
                            iterator.remove();
                        }
                    }

                    // 刷新session 后再次发送请求
                    RequestManager.getInstance().executeSync(this);
                }
                // This is always false here, because loginHandled was cleared above, whether or
                // not the refresh succeeded.
                return loginHandled;
            }
        }
        return true;
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
    }

    @Override
    public boolean onStartRequest() {
        return true;
    }

    @Override
    public boolean zip() {
        return false;
    }
}
