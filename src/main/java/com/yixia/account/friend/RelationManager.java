/*
 * Lazily created singleton that turns calls for a user's follows or fans into request objects and
 * passes them to the shared RequestManager. Each call builds a fresh request, fills in uid, page
 * and limit, attaches the callback only when one is given, and submits it. Results arrive through
 * the callback, not as a return value.
 */
package com.yixia.account.friend;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.yixia.account.model.response.FriendBean;
import com.yixia.account.model.response.TimestampedBean;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.Request;
import com.yixia.base.http.RequestManager;

public class RelationManager {

    /**
     * The field is volatile so that a thread which sees a non-null reference also sees a fully
     * built manager, which the double-checked lock below depends on.
     */
    private static volatile RelationManager instance;

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static RelationManager getInstance() {
        if (instance == null) {
            synchronized (RelationManager.class) {
                if (instance == null) {
                    instance = new RelationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取用户关注列表
     *
     * @param uid      用户uid
     * @param page     页码
     * @param limit    数量
     * @param callback 结果回调
     */
    public void loadFollows(long uid, int page, int limit,
                            @Nullable final ApiRequest.ApiCallback<ResponseDataBean<FriendBean>> callback) {
        FollowsListRequest request = new FollowsListRequest();
        request.setParams(uid, page, limit);
        if (callback != null)
            request.setCallback(callback);
        submit(request);
    }

    /**
     * 获取用户粉丝列表
     *
     * @param uid      用户uid
     * @param page     页码
     * @param limit    数量
     * @param callback 结果回调
     */
    public void loadFans(long uid, int page, int limit,
                         @Nullable final ApiRequest.ApiCallback<TimestampedBean<FriendBean>> callback) {
        FansListRequest request = new FansListRequest();
        request.setParams(uid, page, limit);
        if (callback != null)
            request.setCallback(callback);
        submit(request);
    }

    private void submit(@NonNull Request request) {
        RequestManager.getInstance().submit(request);
    }
}
