/*
 * Gson target for a response that has a user part and a video part, each wrapped in
 * ResponseDataBean. The getters return them, and either is null when its key is absent.
 */
package com.yixia.hetun.bean.result;

import com.google.gson.annotations.SerializedName;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.bean.UserBean;

public class ResultBean {

    @SerializedName("user")
    private ResponseDataBean<UserBean> user;
    @SerializedName("video")
    private ResponseDataBean<VideoBean> video;

    public ResponseDataBean<UserBean> getUser() {
        return user;
    }

    public ResponseDataBean<VideoBean> getVideo() {
        return video;
    }
}
