/*
 * Base class for account API requests: it skips start-of-request checks, sends the body
 * uncompressed, and supplies the app key where a timestamp is asked for. After a response,
 * onEndRequest looks for a session-invalid or session-expired result. On the first such result it
 * refreshes the session, strips the session parameters and re-runs the same request synchronously.
 */
package com.yixia.account;

import com.yixia.base.http.ApiConstants;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.request.param.Param;
import com.yixia.base.http.SessionManager;
import com.yixia.base.http.RequestManager;

import java.util.Iterator;

/**
 * The canRetry flag belongs to each request object, so a given request refreshes its session at
 * most once.
 */
public abstract class AccountBaseRequest<T> extends ApiRequest<T> {
    // 请求重试开关
    private boolean canRetry = true;

    @Override
    public boolean onStartRequest() {
        return true;
    }

    @Override
    public boolean zip() {
        return false;
    }

    @Override
    protected String getTimestamp() {
        // Returns ApiConstants.appKey rather than a time value, so whatever the base class builds
        // from getTimestamp receives the app key.
        return ApiConstants.appKey;
    }

    @Override
    public boolean onEndRequest() {
        // 返回码为100401或100402时刷新session并重试一次。
        if (response == null || response.getResult() == YXAccountCode.CODE_SUCCESS ||
                !canRetry || !(response.getResult() == YXAccountCode.CODE_SESSIONID_INVALID || response.getResult() == YXAccountCode.CODE_SESSIONID_EXPIRED)) {
            return true;
        }
        // Cleared before the refresh, so any later pass through this method on the same object
        // takes the early return above instead of refreshing again.
        canRetry = false;
        // 刷新session
        if (SessionManager.getInstance().refreshSession()) {
            // 移除session参数
            Iterator<Param> iterator = getParams().iterator();
            while (iterator.hasNext()) {
                Param item = iterator.next();
                // Only the parameters named exactly "_p" and "_s" are removed before the request
                // is sent again. The iterator's remove is used so the list can change during the
                // loop.
                if ("_p".equals(item.getName()) || "_s".equals(item.getName())) {
                    iterator.remove();
                }
            }
            // 重新发起请求
            RequestManager.getInstance().executeSync(this);
        }
        // Returns false whenever the session branch ran, whether the refresh succeeded or not.
        return false;
    }
}
