/*
 * Sets up Umeng statistics and push, and shows push messages as notifications. initUmeng picks its
 * keys by build type and takes the channel from ChannelProvider. initUmengPush registers the
 * device, sends the token on through uploadToken, and installs a message handler. Messages that
 * carry extras go to showSchemeNotification, which posts a notification that opens ArouseActivity
 * with the scheme as its data; all other messages get the SDK's default handling.
 */
package com.yixia.hetun.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.yixia.account.YXAccount;
import com.yixia.account.bean.response.YXAccountBean;
import com.yixia.base.AppBuildConfig;
import com.yixia.base.network.BasicTask;
import com.yixia.base.util.ChannelProvider;
import com.yixia.hetun.R;
import com.yixia.hetun.activity.ArouseActivity;

import java.util.HashMap;

public class UmengSdkManger {

    public static void initUmeng(Context context) {
        // The channel is read with the application context and passed to the SDK init call, so
        // statistics are split by channel.
        String channel = new ChannelProvider().getChannel(context.getApplicationContext());
        // if release else debug
        if ("release".equals(AppBuildConfig.BUILD_TYPE)) {
            //Umeng普通统计sdk初始化
            UMConfigure.init(context, "YOUR_UMENG_RELEASE_APP_KEY", channel,
                    UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_RELEASE_PUSH_SECRET");
        } else {
            //Umeng普通统计sdk初始化
            UMConfigure.init(context, "YOUR_UMENG_DEBUG_APP_KEY", channel,
                    UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_DEBUG_PUSH_SECRET");
        }
        // Sets the normal statistics scenario after init.
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public static void initUmengPush(Context context) {
        // The push agent is taken from the application context.
        PushAgent mPushAgent = PushAgent.getInstance(context.getApplicationContext());
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Each successful registration sends the token to the account service, and the
                // register callback may fire on every call to register.
                uploadToken(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

        mPushAgent.setMessageHandler(new UmengMessageHandler() {

            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                // Builds notifications just as the superclass does.
                return super.getNotification(context, uMessage);
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                //解析 msg.extra
                if (msg != null && msg.extra != null && msg.extra.size() > 0) {
                    //发送通知
                    showSchemeNotification(context, msg);
                } else {
                    // Messages without extras use the SDK's default notification.
                    super.dealWithNotificationMessage(context, msg);
                }
            }

        });
    }

    private static void showSchemeNotification(Context context, UMessage msg) {
        // The target address comes only from the extra with the scheme key.
        String scheme = msg.extra.get("scheme");
        // A missing or empty scheme returns without showing anything.
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From API 26 on, a notification needs a channel, so the channel is created before
            // posting.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel mChannel = new NotificationChannel("my_channel_scheme_01",
                        "my_channel_scheme", NotificationManager.IMPORTANCE_DEFAULT);
                // Waits 0 ms, vibrates 1000 ms, pauses 500 ms, then vibrates 1000 ms.
                mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                // Configure the notification channel.
                mChannel.enableVibration(true);
                nm.createNotificationChannel(mChannel);
            }

            // The same channel id is given to the builder, so on API 26 and later the notification
            // lands in the channel created above.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "my_channel_scheme_01");
            builder.setContentTitle(msg.title)
                    .setContentText(msg.text)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setTicker(msg.ticker) // 通知首次出现在通知栏，带上升动画效果的
                    .setAutoCancel(true);// 设置这个标志当用户单击面板就可以让通知将自动取消

            // 指定通知对应操作
            //设定PendingIntent
            Intent intent = new Intent(context, ArouseActivity.class);
            // The scheme string becomes the intent's data URI, for ArouseActivity to read.
            intent.setData(Uri.parse(scheme));
            // With request code 0 and FLAG_CANCEL_CURRENT, the earlier pending intent is
            // cancelled, so a tap opens the latest scheme and not an old one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            //设定点击试执行的内容
            builder.setContentIntent(pendingIntent);

            // Every notification uses id 1, so a new push replaces the one still shown rather than
            // stacking.
            nm.notify(1, builder.build());
        } catch (Exception e) {
            // Any failure while building or posting is only printed, so a bad push cannot crash
            // the message handler.
            e.printStackTrace();
        }
    }

    /**
     * Sends the push token to the account service through reportDevice.
     */
    public static void uploadToken(String deviceToken) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The token is stored under the key "8" in the device report map.
        params.put("8", deviceToken);
        YXAccount.getDefault().reportDevice(params, new BasicTask.ResponseListener<YXAccountBean>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(YXAccountBean yxAccountBean) {
                // On success the account bean goes to reportAccount, which is declared inside this
                // listener.
                reportAccount(yxAccountBean);
            }

            public void reportAccount(YXAccountBean yxAccountBean) {

            }

            @Override
            public void onFailure(int responseCode, String errorMsg) {

            }
        });
    }
}
