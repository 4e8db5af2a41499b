/*
 * Singleton that loads a stored key-exchange record from AppPreferences. If the record is still in
 * date, its getS() value goes to YiXiaSDK.updateSession. A fresh record is fetched through
 * HandshakeRequest when the stored one is near expiry or cannot be read. requestSession runs that
 * handshake synchronously with HttpClient and sets the shared sessionValid flag from the response
 * result. isValid and refreshSession read the flag and may trigger a blocking handshake, throttled
 * to one every 3 seconds after the last completed round trip. The constructor may start a
 * background retry loop on a single-thread executor.
 */
package com.yixia.base.http;

import com.yixia.base.Encrypt;
import com.yixia.base.YiXiaSDK;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.network.bean.ExchangeKeyBean;
import com.yixia.base.request.upload.HandshakeRequest;
import com.yixia.base.util.AppPreferences;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 管理加密会话秘钥的有效期与刷新
 */
public class SessionManager {
    /**
     * volatile, so the double-checked getInstance never hands out a partly constructed instance.
     */
    private static volatile SessionManager instance;
    private ExecutorService executor = null;
    /**
     * Written by the synchronized methods and, through requestSession, by the constructor's
     * background thread.
     */
    private boolean sessionValid = false;
    /**
     * Wall-clock milliseconds of the last handshake that finished without an exception. It is zero
     * until then, so the first refreshSession always sends a request.
     */
    private long lastCheckTime;

    private SessionManager() {
        try {
            // A missing preference falls back to "{}", which parses to a bean with no fields set;
            // a malformed value throws and goes to the catch below.
            ExchangeKeyBean session = GsonFactory
                    .createGson()
                    .fromJson(AppPreferences
                            .getInstance()
                            .getString("yxs.k", "{}"), ExchangeKeyBean.class);
            // SESSION有效期
            if (System.currentTimeMillis() / 1000 < session.getE()) {
                // The stored session is used only while the current epoch seconds are below
                // getE(): with getE() at 1000 and the time at 999 it counts as valid, and at 1000
                // it does not.
                YiXiaSDK.updateSession(session.getS());
                sessionValid = true;
            }

            // 加密秘钥在48小时内过期需提前重新下载，或未生成，需要重新生成
            if ((session.getE() - System.currentTimeMillis() / 1000) < (60 * 60 * 24 * 2)) {
                // The refresh starts when fewer than 172800 seconds remain before getE(), a
                // threshold an already passed value also meets; for example, 100000 seconds left
                // starts it.
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }
                // The handshake runs on the executor thread, so the constructor, and with it
                // getInstance, return without waiting for it.
                Observable.just(session)
                        .observeOn(Schedulers.from(executor))
                        .subscribe(new Consumer<ExchangeKeyBean>() {
                            @Override
                            public void accept(ExchangeKeyBean sessionResponse) throws InterruptedException {
                                // 无限重试，直到成功
                                while (!requestSession(sessionResponse)) {
                                    // requestSession returns true only for result 10000, so any
                                    // other result or error waits 15 s and retries on the same
                                    // thread.
                                    Thread.sleep(15000);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while loading the stored record falls back to a handshake on the calling
            // thread, which blocks getInstance until it finishes.
            requestSession(null);
        }
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断安全秘钥是否在有效期内
     *
     * @return true 有效可以使用
     * false 加密秘钥过期，或尚未获取，程序有可能尚不能正常使用加密解密
     */
    public synchronized boolean isValid() {
        // Returns at once if the flag is set; otherwise it performs a blocking refresh.
        return sessionValid || refreshSession();
    }

    public synchronized boolean refreshSession() {
        // Within 3000 ms of the last completed handshake, the cached flag is returned without a
        // request, so a call 2 s after a failed result returns false immediately.
        if (System.currentTimeMillis() - lastCheckTime < 3000) {
            return sessionValid;
        }
        // Cleared before the request because requestSession assigns the flag only on a completed
        // round trip, so any failure leaves it false.
        sessionValid = false;
        try {
            return requestSession(GsonFactory
                    .createGson()
                    .fromJson(AppPreferences
                            .getInstance()
                            .getString("yxs.k", "{}"), ExchangeKeyBean.class));
        } catch (Exception e) {
            e.printStackTrace();
            return requestSession(null);
        }
    }

    /**
     * 同步请求，会堵塞调用线程，请勿在UI线程使用
     */
    private synchronized boolean requestSession(ExchangeKeyBean rsp) {
        HandshakeRequest request = new HandshakeRequest();
        try {
            //---秘钥创建耗时统计--
            long start = System.currentTimeMillis();
            // Key material from Encrypt is added as a request param; addParam drops it if it is
            // null or empty.
            request.addParam("_p", new Encrypt().getSafeKey());
            long end = System.currentTimeMillis();
            System.out.println("创建密钥耗时：" + (end - start));
            HttpClient client = new HttpClient();
            // Sent as a form POST with no headers; a non-2xx response throws and ends up in the
            // catch below, returning false.
            byte[] response = client.request(request.getUrl(), request.getParams(), null);
            Reader reader = new InputStreamReader(new ByteArrayInputStream(response));
            // Calls parseResponseBody directly rather than parseResponse, so a parse error reaches
            // the catch here instead of becoming a -100 response.
            request.parseResponseBody(reader);
            reader.close();
            // Dispatches to any callback set on the request before the result is checked here.
            request.onSuccess();
            // Set only after the full round trip, which starts the 3-second throttle in
            // refreshSession.
            lastCheckTime = System.currentTimeMillis();
            // Only result 10000 sets the flag here, so a result of 1, which onSuccess accepts,
            // still returns false.
            return sessionValid = request.response != null && request.response.getResult() == 10000;
        } catch (Throwable e) {
            e.printStackTrace();
            // Throwable is caught, so Errors are reported as false too, and sessionValid keeps the
            // value it had before this call.
            return false;
        }
    }
}
