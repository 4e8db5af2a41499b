/*
 * Runs TaskProtocol requests off the main thread and hands results back to it. Each request passes
 * through executeRequest, which may sign it with extra params and headers, then through
 * DataRequest, then parseResponse, which unzips when asked and feeds a Reader to the task's
 * onResponse. Three executors split the work: a five-thread pool for ordinary requests, a single
 * thread for requests that must not overlap, and a two-thread pool for file downloads. One shared
 * instance owns the pools and the DataRequest.
 */
package com.yixia.base.network;

import com.yixia.base.Encrypt;
import com.yixia.base.bean.DeviceBean;
import com.yixia.base.bean.HttpEncryptionBean;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.log.Log;
import com.yixia.base.network.bean.NameValuePair;
import com.yixia.base.rxjava.ObservableOnSubscribe;
import com.yixia.base.utils.ThreadOffice;
import com.yixia.base.utils.ZLibUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestExecutor {
    /**
     * Pool used by startRequest(T); up to five requests run at once and the rest wait in the
     * queue.
     */
    private ExecutorService threadPool;
    private ExecutorService fileThreadPool;
    /**
     * Single worker, so requests sent through startSinglePoolRequest run one at a time in
     * submission order.
     */
    private ExecutorService singleThreadPool;
    private DataRequest dataRequest;

    private static RequestExecutor instance;

    private RequestExecutor() {
        threadPool = Executors.newFixedThreadPool(5);
        fileThreadPool = Executors.newFixedThreadPool(2);
        singleThreadPool = Executors.newSingleThreadExecutor();
        dataRequest = new DataRequest();
    }

    /**
     * Lazily builds the one instance; synchronized so two first callers cannot each create their
     * own pools.
     */
    public static synchronized RequestExecutor getInstance() {
        if (instance == null) {
            instance = new RequestExecutor();
        }
        return instance;
    }

    public <T extends TaskProtocol> Disposable startRequest(T t) {
        return startRequest(threadPool, t);
    }

    /**
     * Runs the whole request on the calling thread and blocks until it ends. Unlike the
     * asynchronous path, onComplete runs only when onEndRequest returns true, and any throwable,
     * including one from onComplete, is logged and dropped.
     */
    public void startSyncRequest(TaskProtocol t) {
        try {
            t.onStartRequest();
            executeRequest(t);
            if (t.onEndRequest()) t.onComplete();
        } catch (Throwable throwable) {
            Log.w("request error:", t.getUrl());
            throwable.printStackTrace();
        }
    }

    /**
     * Same flow as startRequest(T), but on the single-thread executor, so these requests are
     * serialized.
     */
    public <T extends TaskProtocol> Disposable startSinglePoolRequest(T t) {
        return startRequest(singleThreadPool, t);
    }

    /**
     * onStartRequest, executeRequest and onEndRequest run on the given executorService, and onComplete
     * runs on the main thread. Request errors are swallowed in map, so onComplete still runs after
     * a failure. Here the result of onEndRequest is ignored.
     */
    public <T extends TaskProtocol> Disposable startRequest(ExecutorService executorService, T t) {
        return io.reactivex.Observable.just(t).subscribeOn(Schedulers.from(executorService)).map(new Function<T, T>() {
            @Override
            public T apply(T t) throws Exception {
                try {
                    t.onStartRequest();
                    executeRequest(t);
                    t.onEndRequest();
                } catch (Throwable throwable) {
                    Log.w("request error:", t.getUrl());
                    throwable.printStackTrace();
                }
                return t;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<T>() {
            @Override
            public void accept(T t) throws Exception {
                try {
                    t.onComplete();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.i("","出现异常了："+throwable);
            }
        });
    }

    /**
     * Uploads the task's params and files on the ThreadOffice default executor and reports
     * progress through the protocol. onStartRequest and onEndRequest are not called here, and
     * onComplete runs on the main thread even after a failed upload because the exception is
     * caught inside map.
     */
    public Disposable startRequest(final UploadFilesTaskProtocol protocol){
        ProgressListener progressListener =new ProgressListener() {
            // Running total: the listener receives increments, so increments of 100 then 200 are
            // reported as 100 and then 300. A new listener is made per call, so each upload starts
            // from zero.
            private long progress;
            @Override
            public void onTotalSize(long totalSize) {
                protocol.onTotalSize(totalSize);
            }

            @Override
            public void onProgressChanged(long increment) {
                progress+=increment;
                protocol.onProgressChanged(progress);
            }
        };
        return io.reactivex.Observable.just(protocol).subscribeOn(Schedulers.from(ThreadOffice.getDefault())).map(new Function() {
            @Override
            public UploadFilesTaskProtocol apply(Object o) throws Exception {
                try {
                    byte[] bytes =dataRequest.startRequest(protocol.getUrl(), protocol.getParams(),protocol.getFiles(),progressListener);
                    // The upload reply is parsed like a normal response, using the task's own zip
                    // flag.
                    parseResponse(protocol, bytes, protocol.zip());
                } catch (Exception e) {
                    Log.w("request error:", protocol.getUrl());
                    e.printStackTrace();
                }
                return protocol;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UploadFilesTaskProtocol>() {
            @Override
            public void accept(UploadFilesTaskProtocol uploadFilesTaskProtocol) throws Exception {
                protocol.onComplete();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                System.out.println("出现异常了："+throwable);
            }
        });
    }

    /**
     * Returns a cold Observable: nothing is downloaded until it is subscribed, and then the work
     * runs on the two-thread file pool. No observeOn is applied, so the subscriber decides which
     * thread receives the result.
     */
    public Observable<FileTaskProtocol> startRequest(final FileTaskProtocol fileTaskProtocol) {
        return Observable.create(new ObservableOnSubscribe<FileTaskProtocol>(fileTaskProtocol) {

            @Override
            public void subscribe(ObservableEmitter<FileTaskProtocol> emitter) throws Exception {
                try {
                    dataRequest.downloadRequest(fileTaskProtocol.getUrl(), fileTaskProtocol.getPath(), fileTaskProtocol);
                    emitter.onNext(fileTaskProtocol);
                    emitter.onComplete();
                } catch (Exception ex) {
                    Log.w("request error:", fileTaskProtocol.getUrl());
                    emitter.onError(ex);
                    emitter.onComplete();
                }

            }
        }).subscribeOn(Schedulers.from(fileThreadPool));
    }

    /**
     * Blocking download on the caller's thread; IO failures reach the caller instead of being
     * logged.
     */
    public void startSyncRequest(FileTaskProtocol fileTaskProtocol) throws IOException {
        dataRequest.downloadRequest(fileTaskProtocol.getUrl(), fileTaskProtocol.getPath(), fileTaskProtocol);
    }

    public ExecutorService getFileThreadPool() {
        return fileThreadPool;
    }

    private void executeRequest(TaskProtocol t) throws Exception {
        // getAnnotation also finds the annotation on a superclass, because TaskProperty is
        // @Inherited.
        TaskProperty taskPropety = t.getClass().getAnnotation(TaskProperty.class);
        Map<String, String> header = null;
        // Signing happens only for annotated tasks when HandshakeManage.canSend() returns true;
        // otherwise header stays null and the request carries only the task's own params.
        if (taskPropety != null && HandshakeManage.getInstance().canSend()) {
            // Snapshot of the params as name/value rows, taken before _p and _s are appended
            // below.
            String[][] params = new String[t.getParams().size()][2];
            for (int i = 0; i < params.length; i++) {
                params[i][0] = t.getParams().get(i).getName();
                params[i][1] = t.getParams().get(i).getValue();
            }
            Map<String, String> sParams = t.getSParams();
            String strParams = null;
            if (sParams != null) {
                strParams = GsonFactory.createGson().toJson(t.getSParams());
            }
            String deviceInfo = DeviceBean.getInstance().toString();
            Encrypt encrypt = new Encrypt();
            HttpEncryptionBean bean = encrypt.getInfo(taskPropety.s(), taskPropety.m(), t.getVersion(), t.getFrom(),
                    deviceInfo, strParams, params);
            // Only a code of 1 adds the signed values; any other code, or a null bean, leaves the
            // request unsigned.
            if (bean != null && bean.getCode() == 1) {
                // Appended to the list returned by getParams, so they are sent alongside the
                // task's own params.
                t.getParams().add(new NameValuePair("_p", bean.getP()));
                t.getParams().add(new NameValuePair("_s", bean.getS()));
                header = new HashMap<>();
                /**
                 * s : 接口唯一标识
                 m : 方法标识
                 v : 接口版本
                 f : 来源
                 t : 跟踪号
                 i : 会话标识
                 k : sing标识
                 */
                header.put("s", taskPropety.s());
                header.put("m", taskPropety.m());
                header.put("v", t.getVersion());
                header.put("f", t.getFrom());
                header.put("t", bean.getTrace());
                header.put("i", bean.getSession());
                header.put("k", bean.getSignature());
                // g carries the task's gateway version, which the key list above does not
                // describe.
                header.put("g", t.getGatewayVersion());
            }
        }

        byte[] bytes = null;
        try {
            bytes = dataRequest.startRequest(t.getUrl(), t.getParams(), header);
        } catch (Exception e) {
            // A network failure becomes a ResponseBean with result -1 and a fixed message,
            // serialized to JSON and parsed as an uncompressed body, so onResponse still gets
            // something to read. The early return skips parsing the missing real bytes.
            ResponseBean errorResponse = new ResponseBean();
            errorResponse.setResult(-1);
            errorResponse.setMsg("网络异常，请检查网络");
            errorResponse.setErrMsg(e.toString());
            String str = GsonFactory.createGson().toJson(errorResponse);
            parseResponse(t, str.getBytes(), false);
            e.printStackTrace();
            return;
        }
        // Exceptions thrown by onResponse are not caught here and propagate to the caller of
        // executeRequest.
        parseResponse(t, bytes, t.zip());
    }

    private void parseResponse(TaskProtocol response, byte[] bytes, boolean isZip) throws Exception {
        if (isZip) {
            // Compressed bodies are inflated first, so onResponse always reads plain bytes.
            bytes = ZLibUtil.decompress(bytes);
        }
        // InputStreamReader without a charset decodes with the platform default charset.
        Reader reader = new InputStreamReader(new ByteArrayInputStream(bytes));
        response.onResponse(reader);
        reader.close();

    }

}
