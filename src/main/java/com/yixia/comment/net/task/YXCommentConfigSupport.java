/*
 * Fetches the comment configuration and keeps the last successful result in memory for later
 * reads. queryCommentConfig starts a request whose listener stores and logs a non-null response.
 * getYxCommentConfigBean returns whatever is stored, which is null until the first success.
 */
package com.yixia.comment.net.task;

import com.yixia.base.network.BasicTask;
import com.yixia.base.network.RequestExecutor;
import com.yixia.comment.bean.responseBean.YXCommentConfigBean;
import com.yixia.comment.util.Log;

/**
 * 评论配置缓存
 *
 */

public class YXCommentConfigSupport {
    /**
     * Replaced only by a successful, non-null response, so a failure leaves the previous value in
     * place.
     */
    private YXCommentConfigBean commentConfigBean;


    public static final YXCommentConfigSupport getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private static class SingletonHolder {
        private static final YXCommentConfigSupport INSTANCE = new YXCommentConfigSupport();
    }

    public YXCommentConfigBean getYxCommentConfigBean() {
        return commentConfigBean;
    }

    /**
     * 请求评论配置
     */
    public void queryCommentConfig(){
        QueryCommentConfigTask task = new QueryCommentConfigTask();
        task.initParams();
        task.setListener(new BasicTask.ResponseListener<YXCommentConfigBean>() {
            @Override
            public void onSuccess(YXCommentConfigBean data) {
                handleConfig(data);
            }

            // A null payload is ignored rather than clearing the cached bean.
            public void handleConfig(YXCommentConfigBean yxCommentConfigBean){
                if(yxCommentConfigBean == null){
                    return;
                }
                YXCommentConfigSupport.this.commentConfigBean = yxCommentConfigBean;
                Log.i("yxCommentConfigBean="+YXCommentConfigSupport.this.commentConfigBean.toString());
            }

            @Override
            public void onComplete() {

            }

            // Errors are swallowed, so callers see a failed query only as the getter still
            // returning null or an older bean.
            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
        RequestExecutor.getInstance().startRequest(task);
    }
}
