/*
 * Lazily created singleton that sends Request objects through HttpClient on its own thread pools
 * and returns results through RxJava. executeRequest adds signing fields for classes marked with
 * SignedApi, sends the request, optionally inflates the reply and passes it to the request's
 * parseResponse. submitOn and upload do this work off the main thread and then call onSuccess on
 * the Android main thread, while executeSync does everything on the caller's thread. A failed send
 * in executeRequest becomes an error reply with result -1, so parseResponse still runs.
 */
package com.yixia.base.http;

import com.yixia.base.Encrypt;
import com.yixia.base.bean.HttpEncryptionBean;
import com.yixia.base.bean.RequestInfoBean;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.request.param.Param;
import com.yixia.base.log.Logger;
import com.yixia.base.observer.ValueSource;
import com.yixia.base.util.InflateUtil;
import com.yixia.base.util.ThreadPools;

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

public class RequestManager {

  private static RequestManager instance;
  /**
   * The constructor creates fixed pools: five threads for submit, two for downloadFile, and one
   * thread whose tasks run one at a time.
   */
  private ExecutorService networkExecutor;
  private ExecutorService downloadExecutor;
  private ExecutorService serialExecutor;

  private HttpClient client;

  private RequestManager() {
    networkExecutor = Executors.newFixedThreadPool(5);
    downloadExecutor = Executors.newFixedThreadPool(2);
    serialExecutor = Executors.newSingleThreadExecutor();
    client = new HttpClient();
  }

  /**
   * synchronized so that concurrent first calls create only one instance and one set of thread
   * pools.
   */
  public static synchronized RequestManager getInstance() {
    if (instance == null) {
      instance = new RequestManager();
    }
    return instance;
  }

  public <T extends Request> Disposable submit(T request) {
    return submitOn(networkExecutor, request);
  }

  /**
   * Runs on the calling thread. onSuccess runs only when onEndRequest returns true. Any Throwable,
   * including one thrown by onSuccess, is logged and swallowed, so the caller gets no failure
   * signal.
   */
  public void executeSync(final Request request) {
    try {
      request.onStartRequest();
      executeRequest(request);
      if (request.onEndRequest()) {
        request.onSuccess();
      }
    } catch (Throwable e) {
      Logger.warn("request error:", request.getUrl());
      e.printStackTrace();
    }

  }

  public <T extends Request> Disposable submitOn(ExecutorService executor, final T request) {
    // The work runs on the given executor. Errors from the send are logged and the same request is
    // still passed on, so onSuccess is called after a failed send too.
    Disposable disposable = Observable.just(request)
        .subscribeOn(Schedulers.from(executor))
        .map(new Function<T, T>() {
          @Override
          public T apply(T t) {
            try {
              // The boolean results of onStartRequest and onEndRequest are ignored here, unlike in
              // executeSync, where onEndRequest decides whether onSuccess runs.
              t.onStartRequest();
              executeRequest(t);
              t.onEndRequest();
            } catch (Throwable e) {
              Logger.warn("request error:", request.getUrl());
              e.printStackTrace();
            }

            return t;
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<T>() {

          @Override
          public void accept(T t)  {
            handleSuccess(t);
          }

          public void handleSuccess(final T result) {
            try {
              // Exceptions from onSuccess are caught here, so they do not reach the error consumer
              // below.
              result.onSuccess();
            } catch (Throwable e) {
              e.printStackTrace();
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            handleError(throwable);
          }
          public void handleError(Throwable e) {
            Logger.info("","出现异常了：" + e);
          }
        });
    // Disposing before the scheduled work starts prevents the send. Disposing during map lets the
    // send finish but stops onSuccess from being delivered.
    return disposable;
  }

  public Disposable upload(final UploadRequest uploadRequest) {
    //创建Listener，并在Callback中设置当前Progress
    ProgressListener listener = new ProgressListener() {
      // Running total across chunks. For example, chunks of 8192 and 4000 bytes report 8192 and
      // then 12192 to uploadRequest.onProgress.
      private long uploaded;

      @Override
      public void onTotal(long total) {
        uploadRequest.onTotal(total);
      }

      @Override
      public void onProgress(long bytes) {
        uploaded += bytes;
        uploadRequest.onProgress(uploaded);
      }
    };

    // Runs on the shared executor from ThreadPools, not on this manager's own pools.
    Disposable disposable = Observable.just(uploadRequest)
        .subscribeOn(Schedulers.from(ThreadPools.getSharedExecutor()))
        .map(new Function<UploadRequest, UploadRequest>() {
          @Override
          public UploadRequest apply(UploadRequest task) {
            try {
              // This call skips executeRequest, so no SignedApi signing is applied and the
              // onStartRequest and onEndRequest hooks are not called. The request's own params and
              // headers go to requestWithProgress unchanged.
              final byte[] res = client.requestWithProgress(uploadRequest.getUrl(), uploadRequest.getParams(), uploadRequest.getHeaders(), listener);
              // The upload reply goes through the same parsing path as other requests and is
              // inflated when zip is true. A failure is only logged, and onSuccess still
              // runs.
              handleResponse(uploadRequest, res, uploadRequest.zip());
            } catch (Exception e) {
              Logger.warn("request error:", uploadRequest.getUrl());
              e.printStackTrace();
            }
            return uploadRequest;
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<UploadRequest>() {

          @Override
          public void accept(UploadRequest request)  {
            handleUploadSuccess(request);
          }

          public void handleUploadSuccess(final UploadRequest result) {
            // An exception thrown by onSuccess is not caught here, so RxJava sends it to the error
            // consumer below.
            uploadRequest.onSuccess();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) {
            handleError(throwable);
          }
          public void handleError(Throwable e) {
            // Prints to standard output instead of using Logger, unlike the error handler in
            // submitOn.
            System.out.println("出现异常了：" + e);
          }
        });
    return disposable;
  }

  /**
   * Unlike submit and upload, this returns a cold Observable. Nothing is downloaded until a caller
   * subscribes, and each subscription downloads again on the two-thread download pool.
   */
  public Observable<DownloadTask> downloadFile(final DownloadTask task) {
    return Observable.create(new ValueSource<DownloadTask>(task) {
          @Override
          public void subscribe(ObservableEmitter<DownloadTask> emitter) {
            try {
              client.download(value.getUrl(), value.getFile(), value);
              emitter.onNext(value);
              emitter.onComplete();
            } catch (Exception e) {
              Logger.warn("request error:", value.getUrl());
              // The emitter is terminated by onError, so the onComplete call after it has no
              // effect.
              emitter.onError(e);
              emitter.onComplete();
            }
          }
        }
    )
        .subscribeOn(Schedulers.from(downloadExecutor));
  }

  private void executeRequest(Request request) throws IOException {
    Map<String, String> signedInfo;
    // Because SignedApi is @Inherited, getAnnotation also finds it on a superclass. A request is
    // signed only if it carries the annotation and the session is valid; otherwise it is sent
    // unsigned.
    SignedApi signed = request.getClass().getAnnotation(SignedApi.class);
    if (signed != null && SessionManager.getInstance().isValid()) {
      signedInfo = null;
      // Params are copied into name/value rows in list order. For example, [a=1, b=2] becomes
      // {{a,1},{b,2}}. The _p and _s params are appended after this copy, so they are not part of
      // the signer's input.
      String[][] bizs = new String[request.getParams().size()][2];
      for (int i = 0; i < bizs.length; i++) {
        bizs[i][0] = request.getParams().get(i).getName();
        bizs[i][1] = request.getParams().get(i).getValue();
      }
      String data = null;
      if (request.getBody() != null) {
        // The body map is given to the signer as JSON. When there is no body, data stays null.
        data = GsonFactory.createGson().toJson(request.getBody());
      }
      HttpEncryptionBean httpEncryptionBean = new Encrypt().getInfo(signed.service(), signed.method(), request.getVersion(), request.getFunction(), RequestInfoBean.getInstance().toString(), data,bizs);
      // Only code 1 is treated as success. A null bean or any other code leaves signedInfo null,
      // and the request goes out with its original params.
      if (httpEncryptionBean != null && httpEncryptionBean.getCode() == 1) {
        // This appends to the list returned by getParams. If that list is stored in the request,
        // as in HandshakeRequest, sending the same object again adds another _p and _s pair.
        request.getParams().add(new Param("_p", httpEncryptionBean.getP()));
        request.getParams().add(new Param("_s", httpEncryptionBean.getS()));

        signedInfo = new HashMap<>();
        signedInfo.put("s", signed.service());
        signedInfo.put("m", signed.method());
        signedInfo.put("v", request.getVersion());
        signedInfo.put("f", request.getFunction());
        signedInfo.put("t", httpEncryptionBean.getTrace());
        signedInfo.put("i", httpEncryptionBean.getSession());
        signedInfo.put("k", httpEncryptionBean.getSignature());
        signedInfo.put("g", request.getGroup());
      }
    } else {
      signedInfo = null;
    }

    byte[] originData = null;
    try {
      // signedInfo is null on every unsigned path.
      originData = client.request(request.getUrl(), request.getParams(), signedInfo);
    } catch (Exception e) {
      // A failed send becomes a JSON ResponseBean with result -1 and the exception text, parsed
      // without inflation. The request therefore receives an error reply instead of an exception.
      ResponseBean errorBean = new ResponseBean();
      errorBean.setResult(-1);
      errorBean.setMsg("网络异常，请检查网络");
      errorBean.setErrMsg(e.toString());
      handleResponse(request, GsonFactory.createGson().toJson(errorBean).getBytes(), false);
      e.printStackTrace();
      return;
    }
    // Inflation is applied only to real server bytes and only when zip() returns true.
    handleResponse(request, originData, request.zip());
  }

  private void handleResponse(Request request, byte[] originData, boolean zip) throws IOException {

    byte[] output = originData;
    if (zip) {
      output = InflateUtil.inflate(originData);
    }
    // Without an explicit charset, InputStreamReader uses the platform default, which is UTF-8 on
    // Android.
    Reader reader = new InputStreamReader(new ByteArrayInputStream(output));

        request.parseResponse(reader);

    reader.close();

  }
}
