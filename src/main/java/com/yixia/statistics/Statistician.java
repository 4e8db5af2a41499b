/*
 * A single shared LogSender that binds to the PostOffice service and forwards events through the
 * IPostOffice binder. Events are kept in cacheList while no binder is connected. When the
 * connection arrives, device information is sent with the stored Configuration on a background
 * thread, and the cached events are replayed. A disconnect clears the binder, so later events go
 * back into the cache.
 */
package com.yixia.statistics;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.yixia.base.bean.DeviceBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.log.LogSender;
import com.yixia.base.utils.ThreadOffice;
import com.yixia.statistics.bean.CacheBean;
import com.yixia.statistics.wrap.Configuration;
import com.yixia.statistics.wrap.IPostOffice;
import com.yixia.statistics.wrap.PostOffice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Statistician implements LogSender {

    private IPostOffice postOffice;
    /**
     * Holds events recorded while postOffice is null, each already converted to JSON. It is
     * drained when the service connects.
     */
    private List<CacheBean> cacheList = new ArrayList<>();
    private static Statistician instance = null;
    private Configuration configuration;

    private Statistician(final Context context) {
        context.bindService(new Intent(context, PostOffice.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                postOffice = IPostOffice.Stub.asInterface(service);
                sendDeviceInfo();
                //清空日志缓存队列
                for (int i = cacheList.size(); i > 0; i--) {
                    CacheBean cacheBean = cacheList.remove(i - 1);
                    postLog(cacheBean.getLeve(), cacheBean.getTag(), cacheBean.getMsg());
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                postOffice = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Only the first call builds the instance and keeps its configuration. Later calls return that
     * instance and ignore both arguments.
     */
    public static Statistician getInstance(Context context, Configuration configuration) {
        if (instance == null) {
            instance = new Statistician(context);
            instance.configuration = configuration;
        }
        return instance;
    }

    @Override
    public <T> void event(int level, Context context, int trackId, T extra) {

    }

    @Override
    public <T> void event(int level, String tag, T data) {
        // The data is converted to JSON before caching, so the cached copy shows the object as it
        // is at this moment. postLog still runs afterwards, and its catch handles the call when no
        // binder is present.
        if (postOffice == null) {
            cacheList.add(new CacheBean(level, tag, GsonFactory.createGson().toJson(data)));
        }
        postLog(level, tag, GsonFactory.createGson().toJson(data));
    }

    @SuppressLint("CheckResult")
    private void sendDeviceInfo() {
        ThreadOffice.getDefault().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    DeviceBean deviceBean = DeviceBean.getInstance();
                    Map<String, String> map = new HashMap<>();
                    map.put("amd", deviceBean.getAmd());
                    map.put("apv", deviceBean.getAppVersion());
                    map.put("did", deviceBean.getDeviceId());
                    map.put("dsv", deviceBean.getSystemVersion());
                    map.put("dt", deviceBean.getModel());
                    map.put("fr", deviceBean.getChannel());
                    map.put("lag", deviceBean.getLanguage());
                    map.put("pk", deviceBean.getApplicationId());
                    // Screen size is written height first. For example, a screen 1920 high and
                    // 1080 wide gives "1920*1080". Locale.US keeps the digits ASCII.
                    map.put("scr", String.format(Locale.US, "%d*%d", deviceBean.getHeight(), deviceBean.getWidth()));

                    // Runs on the ThreadOffice pool. Any exception here, including a missing
                    // binder, is printed, and the device info is not sent again.
                    postOffice.initialize(configuration, GsonFactory.createGson().toJson(map));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binder and remote errors are printed and the message is dropped; it is not put back into the
     * cache.
     */
    private void postLog(int leve, String tag, String msg) {
        try {
            postOffice.post(leve, tag, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
