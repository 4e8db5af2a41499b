package com.yixia.hetun.utils;

import android.content.Context;

import com.yixia.base.bean.DeviceBean;
import com.yixia.base.network.ConfigConstant;
import com.yixia.base.utils.UserDefaults;
import com.yixia.comment.YXCommentConfig;
import com.yixia.comment.YXCommentException;
import com.yixia.hetun.comment.SupportCenter;
import com.yixia.hetun.library.dao.CurrentData;

/**
 * Sets up the app's SDKs at startup, and only in the main process. It fills the shared DeviceBean
 * with the app id and, when a user is logged in, that user's access token and id; it then builds
 * the comment SDK config, and finally starts statistics through UmengSdkManger.
 */
public class InitializationSDK {
    public InitializationSDK(Context context, boolean isMainProcess) {
        // Other processes skip all setup, so nothing here runs twice when the app has more than
        // one process.
        if (isMainProcess) {
            initDevice(context);
            initComment(context);

            //初始化统计
            UmengSdkManger.initUmeng(context);
        }
    }

    private void initDevice(Context context) {
        DeviceBean.getInstance().setAppId("21");
        // UserDefaults is set up before the login check below.
        UserDefaults.init(context);

        // Only a logged-in user's token and id are copied into the DeviceBean; when no one is
        // logged in, those fields are left unset.
        if (CurrentData.isLogin()) {
            DeviceBean.getInstance().setAccessToken(CurrentData.getDefault().getAccessToken());
            DeviceBean.getInstance().setMemberId(CurrentData.getDefault().getId());
        }
    }

    private void initComment(Context context) {
        try {
            // The builder gets the app name, a key, and the scheme and host from ConfigConstant,
            // with debug mode off.
            new YXCommentConfig.Builder(
                    context,
                    SupportCenter.getInstance(),
                    "hetun",
                    "YOUR_COMMENT_APP_KEY")
                    .isDebug(false)
                    .scheme(ConfigConstant.SCHEME)
                    .host(ConfigConstant.HOST).build();
        } catch (YXCommentException e) {
            // A config failure is only printed, so startup goes on without comments.
            e.printStackTrace();
        }
    }
}
