/*
 * Lazily created singleton that keeps a session key from a handshake usable. On creation it reads
 * a cached ExchangeKeyBean stored as JSON under "yxs.k" and marks itself ready if the key has not
 * expired. If the key expires within two days, a single background thread retries the handshake
 * every 15 seconds until one succeeds. canSend and reExchange use ready, or run a new handshake,
 * with a 3-second throttle. The public and handshake methods synchronize on the instance, so ready
 * and lastHandshakeTime are only changed under that lock.
 */
package com.yixia.base.network;

import com.yixia.base.Encrypt;
import com.yixia.base.YiXiaSDK;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.network.bean.ExchangeKeyBean;
import com.yixia.base.network.task.HandshakeTask;
import com.yixia.base.utils.SystemDefaults;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HandshakeManage {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile HandshakeManage instance;
    private ExecutorService executor = null;
    /**
     * True once the cached key is still valid or the last handshake returned result 10000.
     */
    private boolean ready = false;
    /**
     * Milliseconds; updated only after a handshake request and parse complete without throwing.
     */
    private long lastHandshakeTime;

    public static HandshakeManage getInstance() {
        if (instance == null) {
            synchronized (HandshakeManage.class) {
                if (instance == null) {
                    instance = new HandshakeManage();
                }
            }
        }
        return instance;
    }

    private HandshakeManage() {
        try {
            ExchangeKeyBean key = GsonFactory.createGson().fromJson(SystemDefaults.getInstance().getValue("yxs.k", "{}"), ExchangeKeyBean.class);
            // getE is compared against seconds (millis / 1000), so it holds an epoch time in
            // seconds.
            if (System.currentTimeMillis() / 1000 < key.getE()) {
                YiXiaSDK.updateSession(key.getS());
                ready = true;
            }
            // key expires within two days: refresh it in the background until it succeeds
            if (key.getE() - System.currentTimeMillis() / 1000 < 60 * 60 * 24 * 2) {
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                }

                // observeOn moves accept onto the single-thread executor, so the blocking retry
                // loop never runs on the constructing thread.
                Observable.just(key)
                        .observeOn(Schedulers.from(executor))
                        .subscribe(new Consumer<ExchangeKeyBean>() {
                            @Override
                            public void accept(ExchangeKeyBean key) throws Exception {
                                // performHandshake takes the instance lock only for each attempt;
                                // the 15-second sleep happens outside it, so canSend and
                                // reExchange can run between retries.
                                while (!performHandshake(key)) {
                                    Thread.sleep(15 * 1000);
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the cache cannot be read or parsed, one handshake runs synchronously in the
            // constructor, and its result only affects ready.
            performHandshake(null);
        }
    }

    public synchronized boolean canSend() {
        // With ready set, no network call is made; otherwise a handshake is attempted, subject to
        // the throttle.
        return ready || reExchange();
    }

    public synchronized boolean reExchange() {
        // Throttle: a handshake at 10000 ms and a call at 11500 ms gives 1500 < 3000, so the
        // current ready value is returned without a request.
        if (System.currentTimeMillis() - lastHandshakeTime < 3 * 1000) {
            return ready;
        }

        // Cleared first so that a failed handshake leaves the manager not ready.
        ready = false;
        try {
            ExchangeKeyBean key = GsonFactory.createGson().fromJson(SystemDefaults.getInstance().getValue("yxs.k", "{}"), ExchangeKeyBean.class);
            return performHandshake(key);
        } catch (Exception e) {
            e.printStackTrace();
            return performHandshake(null);
        }
    }

    private synchronized boolean performHandshake(final ExchangeKeyBean key) {
        HandshakeTask task = new HandshakeTask();
        try {
            // The "_p" parameter holds the value from Encrypt.getSafeKey; addParams drops it if
            // that value is empty.
            task.addParams("_p", new Encrypt().getSafeKey());
            // A form POST with no headers; a failed HTTP status throws IOException, which the
            // catch below turns into false.
            byte[] bytes = new DataRequest().startRequest(task.getUrl(), task.getParams(), null);
            Reader reader = new InputStreamReader(new ByteArrayInputStream(bytes));
            // Calls onRequestResult directly rather than onResponse, so a parse exception is not
            // converted into result -100 but reaches the catch and returns false.
            task.onRequestResult(reader);
            reader.close();
            task.onComplete();
            lastHandshakeTime = System.currentTimeMillis();
            // Only result 10000 counts here, stricter than onComplete, which also accepts 1.
            return ready = task.responseBean != null && task.responseBean.getResult() == 10000;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Any Throwable returns false without updating lastHandshakeTime, so the next reExchange
        // is not throttled.
        return false;
    }
}
