/*
 * Uploads one recorded video and its cover image on a background thread, keeping progress in an
 * UploaderProvider row so that a later run can resume. run() calls prepareUpload(), which reads
 * that row, gets or refreshes upload credentials, and then takes one of two paths. On the Qiniu
 * path, uploadByQiniuForVideo2 sends the cover through uploadByQiniuForImage2 and then the video.
 * On the chunked path, uploadAllParts sends the cover as part 0 and then the video parts, and
 * mergeUploadParts joins them. Qiniu results arrive on asynchronous completion handlers, which set
 * volatile flags that the upload thread polls to choose between a token refresh, a callback retry
 * or stopping. Most network steps retry with a doubling sleep, checkRequestTimeout bounds a run of
 * failures, and outcomes reach the request's info and error listeners.
 */
package com.yixia.upload.internal;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.UrlSafeBase64;
import com.yixia.upload.UploadLogHelper;
import com.yixia.upload.VUpload;
import com.yixia.upload.client.QiniuUploadClient;
import com.yixia.upload.client.SinaS3Client;
import com.yixia.upload.client.YixiaS3Client;
import com.yixia.upload.model.PutObjectRequest;
import com.yixia.upload.model.UploadIdResult;
import com.yixia.upload.model.UploadModifyResult;
import com.yixia.upload.model.UploadPartMergeResult;
import com.yixia.upload.model.UploadPartRequest;
import com.yixia.upload.model.UploadPartRequestResult;
import com.yixia.upload.model.UploadPartResult;
import com.yixia.upload.model.UploadRemoveResult;
import com.yixia.upload.model.UploadResult;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;
import com.yixia.upload.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Thread so callers can start it directly, and implements the raw Future interface so it
 * can be cancelled. cancel(true) only sets the completion flags through stopRun() and never
 * interrupts the thread. The polling loops listen to those flags, while the chunked path listens
 * to Thread interrupts.
 */
public class UploadRunnable extends Thread implements Future {
    /**
     * Sixty seconds. checkRequestTimeout counts this from requestStartTime, and a run of failures
     * longer than this ends the current step with error -201.
     */
    public static final long REQUEST_TIME_OUT = 60 * 1000L;
    /**
     * Selection on the provider's _data column. Every update pairs it with recordArgs, so rows are
     * written by the video path given to the constructor.
     */
    public static final String pWhere = "_data=?";
    private Context context;
    private ContentResolver contentResolver;

    /**
     * Carries the file paths, the listeners and mutable upload state: scid, upload id, server,
     * base storage, part number and part size. The credential methods and uploadAllParts rewrite
     * that state as the upload advances.
     */
    private final PutObjectRequest putObjectRequest;
    private final String fileType;
    /**
     * Chosen by storage type in prepareUpload, createUploadId or refreshUploadId. It stays null
     * when prepareUpload returns before reaching any of them, for example when the row's status is
     * already 0, so run() checks it before endUpload().
     */
    private YixiaS3Client s3Client;
    /**
     * The single selection argument for pWhere, holding the videoPath passed to the constructor.
     */
    private String[] recordArgs;
    /**
     * Start of the current failure window read by checkRequestTimeout. It is reset in
     * prepareUpload before credentials are fetched, before each Qiniu token refresh in the retry
     * loops, and on every ok() response.
     */
    private long requestStartTime;
    private boolean retryEnabled;

    private UploadLogHelper logHelper;

    /**
     * Set from the Qiniu completion response or from the merge result. Both are later written as
     * upload_thumb and passed with info 103.
     */
    private String imageUrl;
    private String mediaUrl;
    /**
     * Results written by the completion handlers and sendQiniuCallback, and read by the upload
     * thread once its polling loop ends.
     */
    private boolean imageUploaded;
    private boolean videoUploaded;

    /**
     * Ends the video polling loop in uploadByQiniuForVideo2 and also serves as the cancellation
     * signal of the Qiniu video put. It is written from completion-handler threads, from the
     * callback path and from stopRun(), so it is volatile to make each write visible to the
     * polling thread.
     */
    public volatile boolean isComplete;

    /**
     * Requests passed from the completion handlers to the polling loops. A 401 asks for a token
     * refresh. A 579, or error code 26910 or 26904, asks for the server callback to be repeated.
     * Each loop clears a flag before acting on it.
     */
    private volatile boolean needImageRetry = false;
    private volatile boolean needVideoRetry = false;
    private volatile boolean needCallbackRetry = false;

    /**
     * Per-runnable counters that persist across nested retry calls. Attempts 1 to 3 are allowed,
     * and the fourth request ends the upload. imageRetryCount resets on a cover success, and
     * videoRetryCount resets when the video loop gives up.
     */
    private int imageRetryCount;
    private int videoRetryCount;

    /**
     * Copied from the row's image_upload_status and video_upload_status in prepareUpload, where
     * 200 marks a finished half. The upload methods write 200 to the row but never assign these
     * fields, so they describe the state at the start of the run.
     */
    private int imageUploadStatus = 0;
    private int videoUploadStatus = 0;
    /**
     * Counts repeats of the server callback. sendQiniuCallback resets it to 0 on success and on a
     * non-200 HTTP answer.
     */
    private int callbackRetryCount = 0;
    /**
     * Ends the cover polling loop in uploadByQiniuForImage2. stopRun() sets it to break out of
     * that loop.
     */
    public volatile boolean uploadImageComplete;


    /**
     * Does no network or database work. The log helper is created here but only opened in run().
     * fileType is derived from the video path and later sent with createUploadId and with each
     * putUploadPart.
     */
    public UploadRunnable(PutObjectRequest putObjectRequestqq,
                          Context context, ContentResolver cr, String videoPath, boolean retry) {
        this.putObjectRequest = putObjectRequestqq;
        this.context = context;
        this.fileType = FileUtils.getFileType(putObjectRequest.getFile());
        this.logHelper = new UploadLogHelper("log_upload.log");
        this.contentResolver = cr;
        recordArgs = new String[]{videoPath};
        this.retryEnabled = retry;
    }

    /**
     * Sets both loop-ending flags. Because the Qiniu video put polls isComplete, this also cancels
     * an in-flight video put. The cover put and the chunked path do not read these flags, so they
     * run on until they finish or the thread is interrupted.
     */
    public void stopRun() {
        this.uploadImageComplete = true;
        this.isComplete = true;
    }

    @Override
    public void run() {
        // The log is opened before prepareUpload and closed after endUpload, so every step's log
        // lines land between the two calls.
        logHelper.start();

        // A false result marks the row failed (status 3) with upload_first 1, so the next attempt
        // takes the not-first-upload branches of prepareUpload. The -202 sent here can follow an
        // earlier -201 from checkRequestTimeout or -202 from sendUploadError, so listeners may
        // receive two errors for one failure.
        if (!prepareUpload()) {
            ContentValues values = new ContentValues();
            Log.e("yixiaupload", "uploadrunnable.run status =3 标记错误");
            values.put("status", 3);
            values.put("upload_first", 1);
            if (contentResolver != null) {
                contentResolver.update(UploaderProvider.CONTENT_URI, values, pWhere,
                        recordArgs);
            }
            if (logHelper != null) {
                logHelper.log(String.format("-----------------------upload faild !!! try faild !!! need reUpload !!! current PartNumber:%d scid:%s", putObjectRequest.getPartNumber(), putObjectRequest.getScid()));
            }
            Log.e("[miaopai]UploadRunnable", "run... uploadPartsInSeries faild!!   isInterrupted:" + Thread.currentThread().isInterrupted());
            notifyError(-202, 0);
        }
        // Ends the client's upload whether prepareUpload succeeded or not.
        if (s3Client != null) {
            s3Client.endUpload();
        }

        logHelper.stop();
    }

    /**
     * @param msg
     * @param response
     * @return 请求超时返回true
     */
    private boolean checkRequestTimeout(String msg, UploadResult response) {
        // Returns true and reports -201 once more than REQUEST_TIME_OUT has passed since
        // requestStartTime. Only a non-null ok() response, or the start of a Qiniu token refresh,
        // moves that start forward, so the limit
        // applies to a run of failures, not to one request. Example: start at 0 s, ok at 50 s,
        // failure at 100 s is 50 s past and passes, failure at 111 s is 61 s past and times out.
        long now = System.currentTimeMillis();

        if (now - requestStartTime > REQUEST_TIME_OUT) {
            Log.e("[miaopai]UploadRunnable", "run... checkRequestTimeout faild!! method:" + msg);
            if (logHelper != null) {
                logHelper.log("run... checkRequestTimeout faild!! method:" + msg);
            }
            if (logHelper != null)
                logHelper.log("[UploadRunnable]timeout..." + now + " method:" + msg);
            notifyError(-201, 0);
            return true;
        }

        if (response != null && response.ok()) {
            requestStartTime = now;
        }

        return false;
    }

    /**
     * Blocks the upload thread until the video put and all of its retries have finished. It
     * returns true only when both the cover step and the video step succeeded. A 401 makes it call
     * itself with refreshed credentials, and the nested call's flags then decide the outer result.
     */
    private boolean uploadByQiniuForVideo2(final String scid, String imageKey, String imageToken,
                                           final String mediaKey, String mediaToken, boolean isOpenCustomZone) {
        Log.e("MM", "uploadByQiniuForVideo()");
        boolean imageSuccess;
        // imageUploadStatus comes from the row read in prepareUpload, so a cover finished in an
        // earlier run is skipped. A nested retry call sees that same first value, so the cover is
        // put again unless the row already showed 200 at the start.
        if (imageUploadStatus != 200) {
            imageSuccess = uploadByQiniuForImage2(scid, imageKey, imageToken, isOpenCustomZone);
        } else {
            if (logHelper != null) {
                logHelper.log("图片上次就上传成功 ,这次不用再次上传");
            }
            imageSuccess = true;
        }

        if (imageSuccess) {

            if (logHelper != null) {
                logHelper.log("图片上传成功 ");
            }
            Log.e("[miaopai]UploadRunnable", "图片上传成功");
            if (logHelper != null)
                logHelper.log("qiniu upload video token =" + mediaToken);


            // Custom variables sent with the put. The cover builds the same five, and the server
            // callback posts matching fields without the x: prefix, plus the user token.
            HashMap<String, String> params = new HashMap<>();
            params.put("x:scid", scid);
            params.put("x:version", VUpload.getAppVersionName());
            params.put("x:firstUpload", String.valueOf(putObjectRequest.getUploadFirst()));
            params.put("x:channel", VUpload.getUmengChannel());
            params.put("x:os", YixiaS3Client.getOs());
            // Progress goes through s3Client as info 101 with a whole percentage. For example,
            // percent 0.374 gives Math.round(37.4) = 37. The cancellation signal below returns
            // isComplete, so stopRun() or any path that sets isComplete aborts an in-flight video
            // put.
            UploadOptions uploadOptions = new UploadOptions(params, null, false,
                    new UpProgressHandler() {


                        @Override
                        public void progress(String key, double percent) {
                            if (logHelper != null) {
                                logHelper.log("qiniu upload video progress " + percent);
                            }
                            Log.e("[miaopai]UploadRunnable", "qiniu upload video progress " + percent);
                            Log.e("XXX", "onInfo INF_PROGRESS");
                            s3Client.onInfo(101, Math.round(percent * 100.0));
                        }
                    }, new UpCancellationSignal() {

                @Override
                public boolean isCancelled() {
                    return isComplete;
                }
            });

            // A missing video fails before any upload manager is built. The cover may already have
            // been sent by this point.
            final File uploadFile = new File(putObjectRequest.getFile());
            if (!uploadFile.exists()) {
                if (logHelper != null) {
                    logHelper.log("视频文件不存在!");
                }
                return false;
            }
            UploadManager mUploadManager =null;
            // prepareUpload passes putObjectRequest.isWeiboweika() as this flag. True builds a
            // fixed Zone whose two service addresses share one host list; false uses the library's
            // default zone.
            if (isOpenCustomZone) {

                String[] upblock1 = new String[]{"203.0.113.1", "203.0.113.2"};
                ServiceAddress serviceAddress1 = new ServiceAddress("http://upload.example", upblock1);
                ServiceAddress serviceAddress2 = new ServiceAddress("http://upload.example", upblock1);
                Zone zone = new Zone(serviceAddress1, serviceAddress2);

                FileRecorder fileRecorder;
                try {
                    // The file recorder under the upload log path lets the library resume a partly
                    // sent video. The key generator ignores the upload key and names the record by
                    // the URL-safe Base64 of the file's absolute path, so resuming needs the same
                    // path.
                    fileRecorder = new FileRecorder(VUpload.getUploadLogPath() + "/QiniuAndroid");

                    Configuration config = new Configuration.Builder().zone(zone).recorder(fileRecorder, new KeyGenerator() {
                        public String gen(String key, File file) {

                            return UrlSafeBase64.encodeToString(uploadFile.getAbsolutePath());
                        }
                    }).build();

                    mUploadManager = new UploadManager(config);

                } catch (IOException e) {
                    // An IOException leaves mUploadManager null, and the check just before the put
                    // turns that into a false result.
                    e.printStackTrace();
                }


            } else {

                FileRecorder fileRecorder;
                try {
                    fileRecorder = new FileRecorder(VUpload.getUploadLogPath() + "/QiniuAndroid");
                    mUploadManager = new UploadManager(fileRecorder, new KeyGenerator() {
                        public String gen(String key, File file) {
                            return UrlSafeBase64.encodeToString(uploadFile.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }


            if (logHelper != null)
                logHelper.log("qiniu upload video start !");

            if (mUploadManager == null) {
                return false;
            }


            // put returns at once. The handler below runs later on another thread and communicates
            // only through the volatile fields, which the loop after this call polls until
            // isComplete is set.
            mUploadManager.put(
                    uploadFile,
                    mediaKey,
                    mediaToken,

                    new UpCompletionHandler() {

                        @Override
                        public void complete(String key, ResponseInfo info,
                                             final JSONObject response) {
                            if (response != null) {

                                Log.e("UploadRunnable", "status=" + response.isNull("status"));
                                Log.e("UploadRunnable", "info.statusCode=" + info.statusCode
                                        + "-info.isOK()=" + info.isOK() + ",status=" + response.optInt("status")
                                        + ",response=" + response.toString());
                                Log.e("UploadRunnable", "" + response.optInt("error_code"));
                                Log.e("UploadRunnable", "" + (response.optInt("error_code") == 26910));

                            }


                            // An OK transport result stores both URLs and records
                            // video_upload_status 200 in the row, even when the checks below go on
                            // to choose a callback retry or a failure. A later run can then find
                            // both halves at 200 and go straight to checkQiniuCallback.
                            if (info.isOK()) {
                                imageUrl = response.optString("img");
                                mediaUrl = response.optString("media_url");
                                ContentValues values = new ContentValues();
                                values.put("video_upload_status", 200);
                                if (contentResolver != null) {
                                    contentResolver.update(UploaderProvider.CONTENT_URI, values, pWhere,
                                            recordArgs);
                                }
                            }

                            // The checks run in order. A server status of 200 is success. HTTP 401
                            // asks the loop for a token refresh. A null body ends in failure. HTTP
                            // 579, or error code 26910 or 26904, asks for the callback to be
                            // repeated. Anything else ends in failure.
                            if (response != null
                                    && !response.isNull("status")
                                    && response.optInt("status") == 200) {

                                videoUploaded = true;
                                isComplete = true;
                            } else if (info.statusCode == 401) {
                                // 上传失败，需要刷新token
                                if (logHelper != null) {
                                    logHelper.log("[UploadRunnable] 401 -重试次数count=" + videoRetryCount);
                                }
                                videoUploaded = false;
                                isComplete = false;
                                needVideoRetry = true;
                            } else if (response == null) {

                                if (logHelper != null) {
                                    logHelper.log("[UploadRunnable] 异常response==null");
                                }

                                videoUploaded = false;
                                isComplete = true;
                            } else {
                                if (info.statusCode == 579 ||
                                        (response.optInt("error_code") == 26910)||(response.optInt("error_code") == 26904) ) {
                                    // 执行回调：需要按次数重复
                                    if (logHelper != null) {

                                        logHelper.log(new StringBuilder().append("[UploadRunnable] 579特殊处理,新加26910和26904重试 response是否为null.").append(response==null).append("info.statusCode=").append(info.statusCode).append(",error_code=").append(response.optInt("error_code")).toString());
                                    }
                                    Log.e("XXX", "doQniu_callback");

                                    videoUploaded = false;
                                    isComplete = false;
                                    needCallbackRetry = true;
                                } else {
                                    videoUploaded = false;
                                    isComplete = true;
                                }
                            }


                            if (logHelper != null) {
                                logHelper.log(String.format(
                                        "qiniu upload video end ! info=%s&key=%s&response=%s&statusCode=%s",
                                        info, key, response, info.statusCode));
                            }

                        }
                    }, uploadOptions);

            // Working copies of the credentials. They are replaced only when a refresh returns a
            // non-empty image key, so a failed or empty refresh retries with the previous keys.
            String imageTokenQ = imageToken;
            String imageKeyQ = imageKey;
            String mediaKeyQ = mediaKey;
            String mediaTokenQ = mediaToken;

            // 一、视频是否结束 ：1 视频上传中 ； 2 视频上传结束，回调结束；3.刷新token没成功
            while (!isComplete) {

                // 视频刷新token，需要重新上传视频
                if (needVideoRetry) {
                    // Reached after a 401 on the video put. Values 1 to 3 of videoRetryCount
                    // refresh the token and call this method again. The fourth 401 ends the loop
                    // with videoUploaded still false.
                    needVideoRetry = false;
                    videoRetryCount++;
                    if (videoRetryCount <= 3) {

                        // Resetting the start time gives the refresh its own sixty-second window
                        // in checkRequestTimeout.
                        requestStartTime = System.currentTimeMillis();
                        // The result replaces the shared uploadIdResult field, which prepareUpload
                        // filled and which uploadByQiniuForImage2 also refreshes.
                        uploadIdResult = refreshQiniuUploadToken(scid,
                                uploadIdResult, 3000l);
                        if (uploadIdResult != null && uploadIdResult.imageKey != null
                                && !uploadIdResult.imageKey.equals("")) {
                            imageKeyQ = uploadIdResult.imageKey;
                            imageTokenQ = uploadIdResult.imageToken;
                            mediaKeyQ = uploadIdResult.mediaKey;
                            mediaTokenQ = uploadIdResult.mediaToken;

                        }
                        // The nested call repeats the cover step when the row did not show it
                        // done, puts the video with the new token and polls until isComplete is
                        // set. Its return value is ignored. This loop then exits on the isComplete
                        // it left, and this call returns the videoUploaded it set.
                        uploadByQiniuForVideo2(scid, imageKeyQ, imageTokenQ, mediaKeyQ, mediaTokenQ, isOpenCustomZone);

                    } else {
                        if (logHelper != null) {
                            logHelper.log("次数限制,结束循环,发送失败广播");
                        }
                        isComplete = true;
                        needVideoRetry = false;
                        videoRetryCount = 0;
                    }
                }
                // 视频callback，需要重试
                if (needCallbackRetry) {
                    // Values 1 to 3 of callbackRetryCount wait six seconds and post the callback
                    // again, so three retries spend at least 18 seconds asleep. sendQiniuCallback
                    // sets needCallbackRetry again for 26910 or 26904. The fourth request ends the
                    // loop with videoUploaded false.
                    callbackRetryCount++;
                    needCallbackRetry = false;
                    if (callbackRetryCount <= 3) {
                        SystemClock.sleep(6000l);
                        sendQiniuCallback(scid);
                    } else {
                        isComplete = true;
                        needVideoRetry = false;
                        needCallbackRetry = false;
                        videoRetryCount = 0;
                    }

                }
            }

            // The outer result depends on videoUploaded as left by the completion handler, by
            // sendQiniuCallback or by a nested call.
            if (videoUploaded) {
                Log.e("[miaopai]UploadRunnable", "视频上传成功");
            }
            return imageSuccess && videoUploaded;

        } else {

            Log.e("[miaopai]UploadRunnable", "图片上传失败");
            if (logHelper != null) {
                logHelper.log("图片上传成失败 ");
            }
            return false;
        }


    }


    /**
     * Puts the cover through a manager with no file recorder, so a failed cover is sent again from
     * the start. Blocks the upload thread until the completion handler or a retry path sets
     * uploadImageComplete, then returns imageUploaded.
     */
    private boolean uploadByQiniuForImage2(final String scid,
                                           String imageKey,
                                           String imageToken, boolean isOpenCustomZone) {
        Log.e("MM", "uploadByQiniuForImage() scid=" + scid + "path=" + putObjectRequest.getCoverPath());

        HashMap<String, String> params = new HashMap<>();
        params.put("x:scid", scid);
        params.put("x:version", VUpload.getAppVersionName());
        params.put("x:firstUpload", String.valueOf(putObjectRequest.getUploadFirst()));
        params.put("x:channel", VUpload.getUmengChannel());
        params.put("x:os", YixiaS3Client.getOs());

        UploadOptions uploadOptions = new UploadOptions(params, null, false,
                new UpProgressHandler() {


                    @Override
                    public void progress(String key, double percent) {
                        Log.e("[miaopai]UploadRunnable", "qiniu image progress " + percent);
                        Log.e("MM", "qiniu image progress " + percent);
                    }
                }, new UpCancellationSignal() {

            @Override
            public boolean isCancelled() {
                // Never cancels, so stopRun() ends only the polling loop below and not the cover
                // put itself.
                return false;
            }
        });
        UploadManager mUploadManager =null;
        if (isOpenCustomZone) {

            String[] upblock1 = new String[]{"203.0.113.1", "203.0.113.2"};
            ServiceAddress serviceAddress1 = new ServiceAddress("http://upload.example", upblock1);
            ServiceAddress serviceAddress2 = new ServiceAddress("http://upload.example", upblock1);
            Zone zone = new Zone(serviceAddress1, serviceAddress2);
            Configuration config = new Configuration.Builder().zone(zone).build();
            mUploadManager = new UploadManager(config);

        } else {



            mUploadManager = new UploadManager();

        }


        if (logHelper != null)
            logHelper.log("qiniu upload image start !");

        // Asynchronous like the video put. The handler below sets the flags that the loop after
        // the call polls.
        mUploadManager.put(
                putObjectRequest.getCoverPath(),
                imageKey,
                imageToken,
                new UpCompletionHandler() {

                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        Log.e("[miaopai]UploadRunnable", "complete");
                        Log.e("MM", "complete()");

                        // 根据返回的错误码，如果是401的话，需要刷新图片token
                        if (response != null
                                && response.optInt("status") == 200
                                && info.isOK()) {
                            // Success needs both a server status of 200 in the body and an OK
                            // transport result. It also clears the retry state, so a later 401
                            // gets three fresh refreshes.
                            Log.e("MM", "info=" + info.toString());
                            Log.e("MM", "response=" + response.toString());
                            imageUploaded = true;
                            uploadImageComplete = true;
                            needImageRetry = false;
                            imageRetryCount = 0;

                        } else if (info.statusCode == 401) {
                            // 上传失败，需要刷新token
                            imageUploaded = false;
                            // Keeps the loop running with a refresh request pending.
                            uploadImageComplete = false;
                            needImageRetry = true;

                        } else {
                            // Any other result ends the loop with imageUploaded false.
                            // uploadByQiniuForVideo2 then skips the video, and prepareUpload
                            // fails.
                            imageUploaded = false;
                            uploadImageComplete = true;
                        }

                        if (logHelper != null) {
                            logHelper.log(String.format(
                                    "qiniu upload image end ! info=%s&key=%s&response=%s&tatusCode=%s",
                                    info, key, response, info.statusCode));
                        }

                    }
                }, uploadOptions);

        // 一、图片是否结束 1.现在是要上传图片 2.图片需要刷新token
        while (!uploadImageComplete) {
            // 需要刷新图片token，
            if (needImageRetry) {
                // Values 1 to 3 of imageRetryCount refresh the token. The fourth 401 reports
                // failure through sendUploadError and ends the loop.
                needImageRetry = false;
                imageRetryCount++;
                if (imageRetryCount <= 3) {
                    // Gives the refresh its own timeout window, as in the video loop.
                    requestStartTime = System.currentTimeMillis();
                    uploadIdResult = refreshQiniuUploadToken(scid,
                            uploadIdResult, 3000l);
                    // A failed refresh or a missing image key ends the cover attempt. The row is
                    // marked failed and -202 is reported.
                    if (uploadIdResult == null || uploadIdResult.imageKey == null || uploadIdResult.imageKey.equals("")) {

                        //刷token失败，需要给广播
                        if (logHelper != null) {
                            logHelper.log("图片上传tryRefreshQiniuUploadToken刷新失败,退出");
                        }
                        sendUploadError();
                        uploadImageComplete = true;
                        imageUploaded = false;
                        continue;


                    } else {
                        uploadIdResult.imageKey = uploadIdResult.imageKey;
                        uploadIdResult.imageToken = uploadIdResult.imageToken;
                        uploadIdResult.mediaKey = uploadIdResult.mediaKey;
                        uploadIdResult.mediaToken = uploadIdResult.mediaToken;
                        // After a good refresh, the whole Qiniu sequence runs again through
                        // uploadByQiniuForVideo2. It puts the cover with the new token and, when
                        // that succeeds, the video too. The flags that the nested cover put leaves
                        // decide whether this loop ends.
                        uploadByQiniuForVideo2(uploadIdResult.scid, uploadIdResult.imageKey, uploadIdResult.imageToken,
                                uploadIdResult.mediaKey, uploadIdResult.mediaToken, isOpenCustomZone);
                        continue;

                    }
                } else {
                    if (logHelper != null) {
                        logHelper.log("次数限制,结束循环,发送失败广播");
                    }
                    // Marks the row failed and reports -202 before the loop exits. The caller then
                    // returns false, and run() reports -202 again.
                    sendUploadError();
                    uploadImageComplete = true;
                    imageUploaded = false;
                    needImageRetry = false;

                }
            }
        }

        // Only the row records the cover as done. imageUploadStatus keeps the value read in
        // prepareUpload.
        if (imageUploaded) {
            ContentValues values = new ContentValues();
            values.put("image_upload_status", 200);
            if (contentResolver != null) {
                contentResolver.update(UploaderProvider.CONTENT_URI, values, pWhere,
                        recordArgs);
            }
        }


        return imageUploaded;
    }

    /**
     * Asks the server to run the storage callback for scid again. The answer becomes the same
     * flags the video completion handler sets, so the loop in uploadByQiniuForVideo2 continues
     * from it. Runs synchronously on the upload thread with a new OkHttpClient on every call.
     */
    private void sendQiniuCallback(String scid) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("scid", scid);
        builder.add("vesion", VUpload.getAppVersionName());
        builder.add("firstUpload", String.valueOf(putObjectRequest.getUploadFirst()));
        builder.add("channel", VUpload.getUmengChannel());
        builder.add("os", YixiaS3Client.getOs());
        builder.add("token", VUpload.getUserToken());

        FormBody formBody = builder.build();
        Request request = new Request.Builder().url("https://api.example/open/video/qiniu_callback.json").post(formBody).build();
        Log.e("XXX", "scid="+scid);
        Log.e("XXX", "vesion" + VUpload.getAppVersionName());
        Log.e("XXX", "firstUpload=" + String.valueOf(putObjectRequest.getUploadFirst()));
        Log.e("XXX", "channel=" + VUpload.getUmengChannel());
        Log.e("XXX", "os=" + YixiaS3Client.getOs());
        try {
            Response  response = new OkHttpClient().newCall(request).execute();
            // Only an HTTP 200 body is parsed. status and error_code default to 0 when they are
            // absent or null in the JSON.
            if (response.code() == 200) {
                String strResult = response.body().string();

                Log.e("XXX", "doQniu_callback.strResult=" + strResult);

                SimpleDateFormat sDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd-HH:mm:ss");
                String date = sDateFormat.format(new Date());

                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    int code = 0;
                    if (!jsonObject.isNull("status")) {
                        code = jsonObject.getInt("status");
                    }
                    int err_code = 0;
                    if (!jsonObject.isNull("error_code")) {
                        err_code = jsonObject.getInt("error_code");
                    }

                    if (logHelper != null)
                        logHelper.log("[UploadRunnable] qiniu_callback.json onSuccess.code=" + code
                                + ",err_code=" + err_code);
                    // A JSON status of 200 finishes the video as uploaded. 26910 or 26904 asks the
                    // loop to repeat the callback. Any other code, and any unparsable body, ends
                    // the upload as failed.
                    if (code == 200) {
                        callbackRetryCount = 0;
                        videoUploaded = true;
                        isComplete = true;


                    } else if (err_code == 26910 || err_code == 26904) {
                        videoUploaded = false;
                        isComplete = false;
                        needCallbackRetry = true;


                    } else {

                        if (logHelper != null) {
                            logHelper.log("[UploadRunnable] 579调用 onSuccess...code=" + code);
                        }
                        videoUploaded = false;
                        isComplete = true;

                    }
                } catch (JSONException e) {
                    videoUploaded = false;
                    isComplete = true;
                    e.printStackTrace();
                }


            } else {
                // A non-200 HTTP answer ends the upload as failed and resets callbackRetryCount.
                // Unlike 26910 or 26904 in the body, it is never retried.
                if (logHelper != null)
                    logHelper.log("[UploadRunnable] 579调用 onFailure...");


                response.close();
                videoUploaded = false;
                callbackRetryCount = 0;
                isComplete = true;
            }
        } catch (Exception e) {
            // Network failures and any other exception also end the upload as failed, with no
            // retry.
            videoUploaded = false;
            isComplete = true;
            e.printStackTrace();
        }

    }

    /**
     * Sends the same request as sendQiniuCallback but returns a boolean instead of setting flags.
     * It returns true only when the JSON status is 200. A non-200 HTTP code, another error code,
     * bad JSON and any exception all fall through to false, after which prepareUpload fails the
     * run.
     */
    private boolean checkQiniuCallback(String scid) {

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("scid", scid);
        builder.add("vesion", VUpload.getAppVersionName());
        builder.add("firstUpload", String.valueOf(putObjectRequest.getUploadFirst()));
        builder.add("channel", VUpload.getUmengChannel());
        builder.add("os", YixiaS3Client.getOs());
        builder.add("token", VUpload.getUserToken());

        FormBody formBody = builder.build();
        Request request = new Request.Builder().url("https://api.example/open/video/qiniu_callback.json").post(formBody).build();

        try {
             Response response = new OkHttpClient().newCall(request).execute();
            if (response.code() == 200) {
                String strResult = response.body().string();

                SimpleDateFormat sDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd-HH:mm:ss");
                String date = sDateFormat.format(new Date());

                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    int code = 0;
                    if (!jsonObject.isNull("status")) {
                        code = jsonObject.getInt("status");
                    }
                    int err_code = 0;
                    if (!jsonObject.isNull("error_code")) {
                        err_code = jsonObject.getInt("error_code");
                    }

                    if (logHelper != null)
                        logHelper.log("[UploadRunnable] qiniu_callback.json onSuccess.code=" + code
                                + ",err_code=" + err_code);
                    if (code == 200) {

                        if (logHelper != null)
                            logHelper.log("qiniu_callback成功");
                        return true;
                    } else if (err_code == 26910 || err_code == 26904) {
                        if (logHelper != null)
                            logHelper.log("qiniu_callback失败 else if(err_code==26910 || err_code==26904");
                        return false;
                    }

                } catch (JSONException e) {
                    if (logHelper != null)
                        logHelper.log("qiniu_callback异常");
                    e.printStackTrace();
                }
            } else {
                if (logHelper != null)
                    logHelper.log("qiniu_callback失败.status=" + response.code());
                response.close();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return false;
    }


    /**
     * Marks the row failed with upload_first 1 and reports -202.
     */
    private void sendUploadError() {
        Log.e("yixiaupload", "uploadrunnable.uploadedSendErr() status =3 标记错误");
        ContentValues values = new ContentValues();
        values.put("status", 3);
        values.put("upload_first", 1);
        if (contentResolver != null) {
            contentResolver.update(UploaderProvider.CONTENT_URI, values, pWhere,
                    recordArgs);
        }
        // run() reports -202 again when the failure reaches it.
        notifyError(-202, 0);
    }

    /**
     * Credentials for the current upload. prepareUpload fills them from the row and may replace
     * them through createUploadId or a token refresh. The Qiniu retry loops overwrite the field
     * with each refresh. It stays null when no row is found and no credential call has succeeded.
     */
    UploadIdResult uploadIdResult;

    /**
     * Returns true when the upload finishes now or had already finished, and false otherwise;
     * run() turns false into a failed row. The outcome is decided by the stored row, the presence
     * of an upload id and the storage type.
     */
    private boolean prepareUpload() {

        // Both files must exist before any network call. The error codes 11105 and 11106 go only
        // to the log.
        if (!new File(putObjectRequest.getCoverPath()).exists()) {

            if (logHelper != null)
                logHelper.log(String.format("errorCode=%d", 11105));

            return false;
        }
        if (!new File(putObjectRequest.getFile()).exists()) {// 视频不存在
            if (logHelper != null)
                logHelper.log(String.format("errorCode=%d", 11106));

            return false;
        }

        // An interrupt before any work fails the run at once.
        if (Thread.currentThread().isInterrupted()) {
            return false;
        }

        boolean isHasPact = retryEnabled;




        boolean hasUploadComplate = false;
        if (contentResolver != null) {
            // Selects by putObjectRequest.getFile() rather than by recordArgs. The order of the
            // projection fixes the column indexes read below.
            Cursor cursor = contentResolver.query(UploaderProvider.CONTENT_URI,
                    new String[]{
                            "status",
                            "upload_first",
                            "image_upload_status",
                            "video_upload_status",
                            "upload_base_storage",
                            "imagekey",
                            "mediakey",
                            "imagetoken",
                            "mediatoken",
                            "upload_scid"}, pWhere, new String[]{putObjectRequest.getFile()}, null);


            // Without a row, uploadIdResult stays null and both statuses stay 0.
            if (cursor.moveToFirst()) {

                putObjectRequest.setUploadFirst(cursor.getInt(1));
                imageUploadStatus = cursor.getInt(2);
                videoUploadStatus = cursor.getInt(3);
                putObjectRequest.setBaseStorage(cursor.getString(4));
                String imagekey = cursor.getString(5);
                String mediakey = cursor.getString(6);
                String imagetoken = cursor.getString(7);
                String mediatoken = cursor.getString(8);
                String scid = cursor.getString(9);
                if (logHelper != null) {
                    logHelper.log("不是第一次上传,查询数据库scid=" + scid + ",imagekey=" + imagekey + ",videokey=" + mediakey);
                }


                uploadIdResult = new UploadIdResult();
                uploadIdResult.scid = scid;
                // A scid already set on the request takes precedence over the stored one.
                if (putObjectRequest.getScid() == null || putObjectRequest.getScid().equals("")) {
                    putObjectRequest.setScid(scid);
                }
                uploadIdResult.imageKey = imagekey;
                uploadIdResult.imageToken = imagetoken;
                uploadIdResult.mediaKey = mediakey;
                uploadIdResult.mediaToken = mediatoken;

                // Status 0 marks a finished upload, so a later run returns true with no network
                // call. The code elsewhere writes 1 while in progress and 3 on failure.
                if (cursor.getInt(0) == 0) {
                    hasUploadComplate = true;
                }
            }

            cursor.close();
            if (hasUploadComplate) {
                if (VUpload.isLog()) {
                    Log.e("[miaopai]UploadRunnable", "hasUploadComplate... true!!");
                }
                return true;
            }
        }

        // Starts the timeout window before the first credential call.
        requestStartTime = System.currentTimeMillis();
        // An empty upload id means credentials are obtained here. A request that already carries
        // one skips straight to choosing a client.
        if (TextUtils.isEmpty(putObjectRequest.getUploadId())) {

            if (putObjectRequest.isQiniuStorage()) {
                // 如果不是第一次上传的话，需要判断图片是否成功
                if (putObjectRequest.getUploadFirst() == 0) {
                    if (logHelper != null) {
                        logHelper.log("第一次要去获取上传token");
                    }
                    uploadIdResult = createUploadId(3000l);

                } else {

                    // Both halves finished in an earlier run, so only the server callback is
                    // checked. Success marks the row finished and sends info 103 without uploading
                    // anything.
                    if (imageUploadStatus == 200 && videoUploadStatus == 200) {

                        if (logHelper != null)
                            logHelper.log("不是第一次上传,但是上传成功了,需要qiniu_callback");

                        s3Client = new QiniuUploadClient();
                        if (checkQiniuCallback(putObjectRequest.getScid())) {
                            // 如果上传成功了，需要存储图片路径到sqlite
                            ContentValues values = new ContentValues();
                            values.put("status", 0);
                            values.put("upload_thumb", imageUrl);
                            if (contentResolver != null) {
                                contentResolver.update(UploaderProvider.CONTENT_URI, values, pWhere,
                                        recordArgs);
                            }
                            notifyInfo(103, 0L, imageUrl, mediaUrl);
                            return contentResolver != null;
                        } else {
                            if (logHelper != null)
                                logHelper.log("图片和视频已经上传成功,但是qiniu_callback失败");
                            return false;
                        }
                    } else {

                        // With stored keys, a token refresh is tried directly through
                        // YixiaS3Client, outside checkRequestTimeout. An exception is swallowed
                        // and leaves uploadIdResult as it was, while a null result fails the run
                        // at the check below.
                        if (uploadIdResult.imageKey != null && !uploadIdResult.imageKey.equals("")) {
                            if (logHelper != null)
                                logHelper.log("不是第一次上传,但是上传没成功成功了,需要刷新token "+" putObjectRequest.getScid()="+putObjectRequest.getScid());
                            s3Client = new QiniuUploadClient();
                            try {
                                uploadIdResult = YixiaS3Client.refreshQiniuUploadToken(putObjectRequest.getScid(), uploadIdResult);
                            } catch (Exception e) {

                            }

                        } else {
                            if (logHelper != null)
                                logHelper.log("不是第一次上传,但是上传没成功成功了并且本地存储token为空,直接重新获取token");
                            s3Client = new QiniuUploadClient();
                            try {
                                uploadIdResult = createUploadId(3000l);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }


            } else {
                // Storage other than Qiniu always asks for a new upload id here.
                uploadIdResult = createUploadId(3000l);
            }

            if (uploadIdResult == null)
                return false;

        } else {
            // Picks the client from the request's storage type when none exists yet.
            if (s3Client == null) {
                if (putObjectRequest.isWeiboStorage()) {
                    s3Client = new SinaS3Client();
                } else if (putObjectRequest.isQiniuStorage()) {
                    s3Client = new QiniuUploadClient();
                } else {
                    s3Client = new YixiaS3Client();
                }
            }
        }

        if (s3Client == null) {
            Log.e("[miaopai]UploadRunnable", "s3 == null!!!");
            if (logHelper != null)
                logHelper.log("s3 == null!!!");
            return false;
        }

        // The listener is attached and the client reset before either path starts.
        s3Client.setOnInfoListener(putObjectRequest.getOnInfoListener());

        s3Client.reset();

        if (putObjectRequest.isQiniuStorage()) {
            Log.e("MM", "使用七牛上传");
            if (logHelper != null)
                logHelper.log("使用七牛上传");
            if (uploadIdResult == null) {
                Log.e("[miaopai]UploadRunnable", "qiniu uploadId == null!!!");
                return false;
            }

            // Any failure in the cover, the video or the callback makes prepareUpload return
            // false.
            if (!uploadByQiniuForVideo2(uploadIdResult.scid, uploadIdResult.imageKey,
                    uploadIdResult.imageToken, uploadIdResult.mediaKey,
                    uploadIdResult.mediaToken, putObjectRequest.isWeiboweika())) {

                return false;
            }
        } else {
            Log.e("MM", "使用s3上传");
            if (logHelper != null) {
                logHelper.log("使用s3上传");
            }
            // The chunked path runs in a fixed order: beginUpload, then all parts, then the merge.
            // The thread's interrupt flag is checked between steps.
            s3Client.beginUpload(putObjectRequest);

            if (VUpload.isLog()) {
                Log.e("[miaopai]UploadRunnable", "tryGetUploadId success! partNumber:"
                        + putObjectRequest.getPartNumber() + " partSize:"
                        + putObjectRequest.getPartSize());
            }
            if (Thread.currentThread().isInterrupted()) {
                return false;
            }

            if (!uploadAllParts(putObjectRequest.getPartSize(), 3000l)) {
                return false;
            }

            if (VUpload.isLog()) {
                Log.e("[miaopai]UploadRunnable", "tryUploadPartAll success!");
            }

            if (Thread.currentThread().isInterrupted()) {
                return false;
            }

            // When the merge fails while the device is online and the thread is not interrupted,
            // info 107 is sent and the row gets upload_number 0 and status 3. An offline or
            // interrupted failure writes nothing here.
            UploadPartMergeResult mergeResult = mergeUploadParts(3000);
            if (mergeResult == null || !mergeResult.ok()) {
                if (!Thread.currentThread().isInterrupted()
                        && (context != null && UploaderService
                        .isNetworkAvailable(context))) {
                    notifyInfo(107, 0, null, null);
                    ContentValues values = new ContentValues();
                    values.put("upload_number", 0);
                    Log.e("yixiaupload", "uploadrunnable.uploadPartsInSeries() status =3 必须入库");
                    values.put("status", 3);
                    if (contentResolver == null) {
                        return false;
                    }
                    contentResolver.update(UploaderProvider.CONTENT_URI, values, pWhere,
                            recordArgs);
                }
                return false;
            } else {
                if (VUpload.isLog()) {
                    Log.e("[miaopai]UploadRunnable", "tryMergeUploader success! img:" + mergeResult.img
                            + " scid:" + mergeResult.scid);
                }

                imageUrl = mergeResult.img;
                mediaUrl = mergeResult.media_url;
            }

        }


        // Both paths end here. Status 0 marks the row finished, which a later prepareUpload treats
        // as done. The result is false when there is no ContentResolver, even after a successful
        // upload.
        ContentValues values = new ContentValues();
        values.put("status", 0);
        values.put("upload_thumb", imageUrl);
        if (contentResolver != null) {
            contentResolver.update(UploaderProvider.CONTENT_URI, values, pWhere,
                    recordArgs);
        }
        notifyInfo(103, 0L, imageUrl, mediaUrl);
        return contentResolver != null;
    }

    /**
     * Codes sent directly from this file: 100 after credentials, 104 after each part, 103 when
     * finished with the image and media URLs, and 107 after a failed merge. Progress 101 goes
     * through s3Client instead. Nothing is sent when no listener is set.
     */
    private void notifyInfo(int what, long partNumber, Object scr, Object message) {
        if (putObjectRequest == null)
            return;
        if (putObjectRequest.getOnInfoListener() != null) {
            putObjectRequest.getOnInfoListener().onInfo(what, partNumber, scr, message);
        }
    }

    /**
     * Sends -201 from checkRequestTimeout and -202 for failed runs. It is a no-op without a
     * listener.
     */
    private void notifyError(int what, long partNumber) {
        if (putObjectRequest == null)
            return;
        if (putObjectRequest.getOnErrorListener() != null) {
            putObjectRequest.getOnErrorListener().onError(what, partNumber);
        }
    }

    /**
     * Static, so it has no timeout window. The timeout argument is the base sleep, doubled before
     * each retry: 3000 gives waits of 6, 12, 24 seconds and so on. Retries continue while the
     * answer's retry() holds, the network is available and the thread is not interrupted. Returns
     * null when those conditions fail.
     */
    public static UploadModifyResult tryModifyStatus(long timeout, Context context, String scid, int status, String title, String location, String locationText, String locationId) {

        try {
            UploadModifyResult modifyResult = YixiaS3Client.modifyUploaderVideoStatus(scid, status, title, location, locationText, locationId);
            if (modifyResult != null) {
                // Each result gets its own short-lived log helper because the static method cannot
                // use the logHelper field.
                UploadLogHelper logHelper = new UploadLogHelper("log_upload.log");
                logHelper.start();
                logHelper.log(modifyResult.buildLog());
                logHelper.stop();
                if (modifyResult.ok()) {
                    return modifyResult;
                } else if (modifyResult.retry() && !Thread.currentThread().isInterrupted()
                        && (context != null && UploaderService
                        .isNetworkAvailable(context))) {

                    timeout *= 2;
                    SystemClock.sleep(timeout);

                    return tryModifyStatus(timeout, context, scid, status, title, location, locationText, locationId);
                }
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
                UploadLogHelper logHelper = new UploadLogHelper("log_upload.log");
                logHelper.start();
                logHelper.log(String.format("method=tryModifyStatus&errorMessage=%s&scid=%s&status=%d&title=%s&location=%s&locationText=%s", e.getMessage(), scid, status, title, location, locationText));
                logHelper.stop();
            }
            // Exceptions retry under the same network and interrupt conditions, but without any
            // retry() check.
            if (context != null
                    && UploaderService.isNetworkAvailable(context)
                    && !Thread.currentThread().isInterrupted()) {
                timeout *= 2;
                SystemClock.sleep(timeout);
                return tryModifyStatus(timeout, context, scid, status, title, location, locationText, locationId);
            }
        }
        return null;
    }

    /**
     * Follows the same retry scheme as tryModifyStatus. It returns the result only when ok(), and
     * null when the retry conditions end.
     */
    public static UploadRemoveResult tryRemoveUploader(long timeout, Context context, String scid, int storeStatus, long time_token, long upload_time) {
        try {
            UploadRemoveResult removeResult = YixiaS3Client.removeUploadVideo(scid, storeStatus, time_token, upload_time);

            if (removeResult != null) {
                UploadLogHelper logHelper = new UploadLogHelper("log_upload.log");
                logHelper.start();
                logHelper.log(removeResult.buildLog());
                logHelper.stop();

                if (removeResult.ok()) {
                    return removeResult;
                } else if (removeResult.retry()
                        && !Thread.currentThread().isInterrupted()
                        && (context != null && UploaderService.isNetworkAvailable(context))) {

                    timeout *= 2;
                    SystemClock.sleep(timeout);

                    return tryRemoveUploader(timeout, context, scid, storeStatus, time_token, upload_time);
                }
            }
        } catch (Exception e) {
            if (e != null) {
                UploadLogHelper logHelper = new UploadLogHelper("log_upload.log");
                logHelper.start();
                logHelper.log(String.format("method=tryRemoveUploader&errorMessage=%s&scid=%s&upload_time=%d", e.getMessage(), scid, upload_time));
                logHelper.stop();

                e.printStackTrace();
            }
            if (context != null
                    && UploaderService.isNetworkAvailable(context)
                    && !Thread.currentThread().isInterrupted()) {
                timeout *= 2;
                SystemClock.sleep(timeout);
                return tryRemoveUploader(timeout, context, scid, storeStatus, time_token, upload_time);
            }
        }
        return null;
    }

    /**
     * uploadTime is the number of seconds since the request's start time. For example, 90500 ms
     * gives 90.5f. The merge sends the scid, the constant 1, the video's byte length and that
     * time.
     */
    private UploadPartMergeResult mergeUploadParts(long timeout) {

        long now = System.currentTimeMillis();
        float uploadTime =
                (now - putObjectRequest.getStartTime()) / 1000.0f;

        try {

            UploadPartMergeResult mergeResult =
                    s3Client.mergeUploadParts(putObjectRequest.getScid(), 1,
                            new File(putObjectRequest.getFile()).length(), uploadTime,
                            putObjectRequest);
            // The timeout check runs before the result is inspected, so a success that arrives
            // after the window has passed still counts as a timeout.
            if (checkRequestTimeout("tryMergeUploader", mergeResult)) {
                return null;
            }

            if (mergeResult != null) {

                if (logHelper != null)
                    logHelper.log(mergeResult.buildLog());

                if (mergeResult.ok()) {
                    return mergeResult;
                } else if (mergeResult.retry() && !Thread.currentThread().isInterrupted()
                        && (context != null && UploaderService
                        .isNetworkAvailable(context))) {

                    // Retries with a doubling sleep while the answer allows it, the device is
                    // online and the thread is not interrupted. Otherwise it returns null.
                    timeout *= 2;
                    SystemClock.sleep(timeout);

                    return mergeUploadParts(timeout);
                }
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
                if (logHelper != null)
                    logHelper.log(String.format(
                            "method=tryMergeUploader&errorMessage=%s&scid=%s&trans=%d&upload_time=%s",
                            e.getMessage(), putObjectRequest.getScid(), 1, "" + uploadTime));
            }

            if (checkRequestTimeout("tryMergeUploader", null)) {
                return null;
            }

            if (context != null
                    && UploaderService.isNetworkAvailable(context)
                    && !Thread.currentThread().isInterrupted()) {
                timeout *= 2;
                SystemClock.sleep(timeout);
                return mergeUploadParts(timeout);
            }
        }
        return null;
    }

    /**
     * Sends the cover as part 0 and then each video part, saving the part number to the row after
     * each success so a later run can resume. Returns false on any failed part and true once the
     * factory has no more parts, unless the thread was interrupted.
     */
    private boolean uploadAllParts(long partSize, long timeout) {


        // When the row showed both halves finished, there is nothing to send.
        if (imageUploadStatus == 200 && videoUploadStatus == 200) {
            return true;
        }


        UploadPartRequestFactory requestFactory = new UploadPartRequestFactory(
                putObjectRequest, partSize);
        if (VUpload.isLog()) {
            Log.e("[miaopai]UploadRunnable", "[tryUploadPartAll]part count:"
                    + requestFactory.getPartCount() + " partNumber:" + putObjectRequest.getPartNumber()
                    + " offset:" + requestFactory.getOffset() + " partSize:"
                    + requestFactory.getPartSize());
        }
        int partCount = requestFactory.getPartCount();
        while (requestFactory.hasMoreRequests()
                && !Thread.currentThread().isInterrupted()) {
            // The cover is sent as part 0 only when the request is still at part 0 and the row did
            // not show it done. After success, the request moves to part 1, so later iterations
            // skip this branch.
            if (putObjectRequest.getPartNumber() == 0 && imageUploadStatus == 0) {
                Log.e("[miaopai]", "[UploadRunnable]------------------------------\nbegin upload cover:" + putObjectRequest.getCoverPath());
                UploadPartRequest uploadCoverPartRequest = new UploadPartRequest();
                uploadCoverPartRequest.withFile(putObjectRequest.getCoverPath());
                uploadCoverPartRequest.withPartSize(new File(putObjectRequest.getCoverPath()).length());
                uploadCoverPartRequest.withPartNumber(0);
                uploadCoverPartRequest.setMd5(FileUtils.calculateMD5(new File(uploadCoverPartRequest.getFile())));
                UploadPartRequestResult info = getUploadPartInfo(uploadCoverPartRequest, 0, timeout, partCount);
                if (info == null) {
                    return false;
                }

                // A restart reply fetches a new upload id and starts again from part 0, resetting
                // the factory so the parts are built anew.
                if (info.restart == 1) {
                    // need restart
                    UploadIdResult uploadId = refreshUploadId(timeout);
                    if (uploadId == null) {
                        return false;
                    }
                    requestFactory.reset();
                    putObjectRequest.setPartNumber(0);
                    continue;
                }

                UploadPartResult uploadPartResult = putUploadFile(info, timeout, 0, partCount);

                if (uploadPartResult == null) {
                    return false;
                }

                // Records part 1 and the finished cover in the row with status 1. Without a
                // ContentResolver, the upload stops here.
                if (uploadPartResult.ok()) {
                    putObjectRequest.setPartNumber(1);
                    notifyInfo(104, 0, putObjectRequest, null);
                    ContentValues values = new ContentValues();
                    values.put("upload_number", putObjectRequest.getPartNumber());
                    values.put("status", 1);
                    if (uploadPartResult.ok()) {
                        values.put("image_upload_status", 200);
                    }
                    if (contentResolver != null) {
                        contentResolver.update(UploaderProvider.CONTENT_URI, values, pWhere,
                                recordArgs);

                        // Moves the factory to part 1 to match the request before the loop
                        // continues.
                        requestFactory.setPartNumber(1);

                        continue;
                    } else {
                        return false;
                    }

                } else {
                    return false;
                }
            }

            // Video parts are sent only while the row showed the video as not started. A value of
            // 200 returns at once.
            if (videoUploadStatus == 0) {
                UploadPartRequest nextUploadPartRequest = requestFactory.getNextUploadPartRequest();
                nextUploadPartRequest.setMd5(FileUtils.calculateMD5(new File(nextUploadPartRequest.getFile())));
                UploadPartRequestResult info = getUploadPartInfo(nextUploadPartRequest, nextUploadPartRequest.getPartNumber(), timeout, partCount);
                if (info == null) {
                    return false;
                }
                if (info.restart == 1) {
                    if (VUpload.isLog()) {
                        Log.e("[miaopai]", "[UploadRunnable]restart..." );
                    }
                    // need restart
                    UploadIdResult uploadId = refreshUploadId(timeout);
                    if (uploadId == null) {
                        return false;
                    }

                    requestFactory.reset();
                    putObjectRequest.setPartNumber(0);
                    continue;
                }
                Log.e("[miaopai]UploadResult", "info.md5" + info.md5);

                UploadPartResult uploadPartResult = putUploadPart(info, nextUploadPartRequest, timeout, partCount);

                if (uploadPartResult == null) {
                    return false;
                }

                if (!uploadPartResult.ok()) {
                    return false;
                }

                // The part number is stored on the request and in the row only after the put
                // succeeded, so an interrupted run resumes after the last confirmed part.
                putObjectRequest.setPartNumber(nextUploadPartRequest.getPartNumber());
                notifyInfo(104, nextUploadPartRequest.getPartNumber(), putObjectRequest, null);
                ContentValues values = new ContentValues();
                values.put("upload_number", putObjectRequest.getPartNumber());
                values.put("status", 1);
                if (contentResolver == null) {
                    return false;
                }
                contentResolver.update(UploaderProvider.CONTENT_URI, values, pWhere,
                        recordArgs);
            } else if (videoUploadStatus == 200) {
                return true;

            }

            // After the last part, the row records video_upload_status 200.
            if (!requestFactory.hasMoreRequests()) {
                ContentValues values = new ContentValues();
                values.put("video_upload_status", 200);
                if (contentResolver != null) {
                    contentResolver.update(UploaderProvider.CONTENT_URI, values, pWhere,
                            recordArgs);
                } else {
                    return false;
                }
            }
        }

        return !Thread.currentThread().isInterrupted();
    }

    /**
     * Asks the client where and how to send one part. The request's MD5 is copied onto the result
     * so that putUploadPart and putUploadFile can compare it with the returned etag. Retries with
     * a doubling sleep, bounded by checkRequestTimeout.
     */
    private UploadPartRequestResult getUploadPartInfo(UploadPartRequest uploadPartRequest, int partNumber, long timeout, int partCount) {
        try {
            UploadPartRequestResult uploadPartRequestResult = s3Client
                    .getUploadPartInfo(uploadPartRequest,
                            putObjectRequest.getScid(), partNumber);
            uploadPartRequestResult.md5 = uploadPartRequest.getMd5();
            if (checkRequestTimeout("tryGetUploadPartInfo" + "." + partNumber,
                    uploadPartRequestResult)) {
                return null;
            }
            if (uploadPartRequestResult != null) {

                if (logHelper != null)
                    logHelper.log(uploadPartRequestResult.buildLog());

                if (uploadPartRequestResult.ok()) {
                    return uploadPartRequestResult;
                } else if (uploadPartRequestResult.retry() && !Thread.currentThread().isInterrupted()
                        && (context != null && UploaderService
                        .isNetworkAvailable(context))) {

                    timeout *= 2;
                    SystemClock.sleep(timeout);
                    return getUploadPartInfo(uploadPartRequest, partNumber, timeout, partCount);
                }
            }
        } catch (Exception e) {

            if (e != null) {

                if (logHelper != null)
                    logHelper.log(String.format(
                            "method=tryGetUploadPartInfo&errorMessage=%s&scid=%s&partNumber=%d&partCount=%d",
                            e.getMessage(), putObjectRequest.getScid(), partNumber, partCount));

                e.printStackTrace();
            }

            if (checkRequestTimeout("tryGetUploadPartInfo" + "." + partNumber, null)) {
                return null;
            }

            if (!Thread.currentThread().isInterrupted()
                    && (context != null && UploaderService
                    .isNetworkAvailable(context))) {
                timeout *= 2;
                SystemClock.sleep(timeout);
                return getUploadPartInfo(uploadPartRequest, partNumber, timeout, partCount);
            }
        }
        return null;
    }

    /**
     * Sends one video part. A failure is retried with a doubling sleep until the timeout window
     * ends or the device goes offline.
     */
    private UploadPartResult putUploadPart(UploadPartRequestResult info, UploadPartRequest uploadPartRequest, long timeout, int partCount) {
        try {
            UploadPartResult uploadPartResult = s3Client.putUploadPart(
                    info, uploadPartRequest, fileType, info.md5);
            if (checkRequestTimeout("tryUploadPart", uploadPartResult)) {
                return null;
            }
            if (uploadPartResult != null) {

                if (logHelper != null)
                    logHelper.log(uploadPartResult.buildLog());

                // When the thread has been interrupted, the result is only logged and null is
                // returned.
                if (!Thread.currentThread().isInterrupted()) {
                    // 0. 上传成功且 md5相同，结束上传
                    if (uploadPartResult.ok()
                            && uploadPartResult.isEtag(info.md5)) {
                        return uploadPartResult;
                        // 1. 不需要重试时直接返回结果
                    } else if (!uploadPartResult.retry()) {
                        // A non-retryable result is returned as is, and the caller stops on ok()
                        // being false. A result that is ok but whose etag differs from the MD5
                        // reaches the retry() check like a failure.
                        return uploadPartResult;
                    } else if (!Thread.currentThread().isInterrupted() && (context != null && UploaderService
                            .isNetworkAvailable(context))) {
                        timeout *= 2;
                        SystemClock.sleep(timeout);
                        return putUploadPart(info, uploadPartRequest, timeout, partCount);
                    }
                } else {

                    if (logHelper != null)
                        logHelper.log(String.format(
                                "method=tryUploadPart&message=currentThread interrupted&partNumber=%d",
                                uploadPartRequest.getPartNumber()));

                }
            }
        } catch (Exception e) {

            if (e != null) {
                if (logHelper != null)
                    logHelper.log(String
                            .format("method=tryUploadPart&errorMessage=%s&partNumber=%d",
                                    e.getMessage(), uploadPartRequest.getPartNumber()));
                e.printStackTrace();
            }

            if (checkRequestTimeout("tryUploadPart", null)) {
                return null;
            }

            if (!Thread.currentThread().isInterrupted()
                    && (context != null && UploaderService
                    .isNetworkAvailable(context))) {
                timeout *= 2;
                SystemClock.sleep(timeout);
                return putUploadPart(info, uploadPartRequest, timeout, partCount);
            }
        }
        return null;
    }


    // 上传图片
    private UploadPartResult putUploadFile(UploadPartRequestResult info,
                                           long timeout, int partNumber, int partCount) {
        // Sends the cover file to info.host plus info.uploadUrl under the upload id from the part
        // info. The success and retry rules match those of putUploadPart.
        try {
            UploadPartResult uploadPartResult = s3Client.putUploadFile(
                    info.uploadId, info.host + info.uploadUrl,
                    putObjectRequest.getCoverPath(), info.md5);

            if (checkRequestTimeout("tryUploadPart" + "." + partNumber,
                    uploadPartResult)) {
                return null;
            }
            if (uploadPartResult != null) {
                if (logHelper != null)
                    logHelper.log(uploadPartResult.buildLog());
                if (!Thread.currentThread().isInterrupted()) {
                    // 0. 上传成功且 md5相同，结束上传
                    if (uploadPartResult.ok() && uploadPartResult.isEtag(info.md5)) {
                        return uploadPartResult;
                        // 1. 不需要重试时直接返回结果
                    } else if (!uploadPartResult.retry()) {
                        return uploadPartResult;
                    } else if (!Thread.currentThread().isInterrupted()
                            && (context != null && UploaderService
                            .isNetworkAvailable(context))) {
                        timeout *= 2;
                        SystemClock.sleep(timeout);
                        return putUploadFile(info, timeout, partNumber, partCount);
                    }
                } else {

                    if (logHelper != null)
                        logHelper.log(String.format(
                                "method=tryUploadPart&message=currentThread interrupted&partNumber=%d",
                                partNumber));

                }
            } else {
                // A null result is only logged and falls through to return null, with no retry.
                if (logHelper != null)
                    logHelper.log(String.format(
                            "method=tryUploadPart&putUploadFile=null&partNumber=%d",
                            partNumber));


            }
        } catch (Exception e) {
            Log.e("[miaopai]UploadRunnable", "[tryUploadPart]Exception..." + e);
            if (e != null) {

                e.printStackTrace();
                if (logHelper != null)
                    logHelper.log(String
                            .format("method=tryUploadPart&errorMessage=%s&partNumber=%d",
                                    e.getMessage(), partNumber));

            }

            if (checkRequestTimeout("tryUploadPart" + "." + partNumber, null)) {
                return null;
            }

            if (!Thread.currentThread().isInterrupted()
                    && (context != null && UploaderService
                    .isNetworkAvailable(context))) {
                timeout *= 2;
                SystemClock.sleep(timeout);
                return putUploadFile(info, timeout, partNumber, partCount);
            }
        }
        return null;
    }

    /**
     * Used when the part info asks for a restart. It gets a new upload id and server for the
     * current scid, stores them on the request and in the row with status 1, and sends info 100.
     */
    private UploadIdResult refreshUploadId(long timeout) {
        try {
            if (s3Client == null) {
                return null;
            }

            UploadIdResult uploadId = s3Client.refreshUploadId(
                    putObjectRequest.getScid(), null);
            if (checkRequestTimeout("tryRefreshUploadId", uploadId)) {
                return null;
            }
            if (uploadId != null) {

                if (logHelper != null)
                    logHelper.log(uploadId.buildLog());
                if (uploadId.ok()) {
                    putObjectRequest.setServer(uploadId.server);
                    putObjectRequest.setScid(uploadId.scid);
                    putObjectRequest.setUploadId(uploadId.uploadId);

                    if (s3Client == null) {
                        if (putObjectRequest.isWeiboStorage()) {
                            s3Client = new SinaS3Client();
                        } else if (putObjectRequest.isQiniuStorage()) {
                            s3Client = new QiniuUploadClient();
                        } else {
                            s3Client = new YixiaS3Client();
                        }
                    }

                    notifyInfo(100, 0,
                            putObjectRequest, null);

                    ContentValues values = new ContentValues();
                    values.put("upload_id", uploadId.uploadId);
                    values.put("upload_scid", uploadId.scid);
                    values.put("upload_server", uploadId.server);
                    values.put("status", 1);
                    if (contentResolver != null) {
                        contentResolver.update(UploaderProvider.CONTENT_URI, values, pWhere,
                                recordArgs);
                    } else {
                        return null;
                    }
                    return uploadId;
                } else if (uploadId.retry() && !Thread.currentThread().isInterrupted()
                        && (context != null && UploaderService
                        .isNetworkAvailable(context))) {
                    timeout *= 2;
                    SystemClock.sleep(timeout);
                    return refreshUploadId(timeout);
                }
            }
        } catch (Exception e) {
            if (e != null) {
                if (logHelper != null)
                    logHelper.log(String.format(
                            "method=tryRefreshUploadId&errorMessage=%s", e.getMessage()));
                e.printStackTrace();
            }

            if (checkRequestTimeout("tryRefreshUploadId", null)) {
                return null;
            }

            if (!Thread.currentThread().isInterrupted()
                    && (context != null && UploaderService
                    .isNetworkAvailable(context))) {
                timeout *= 2;
                SystemClock.sleep(timeout);
                return refreshUploadId(timeout);
            }
        }
        return null;
    }

    /**
     * Asks for a new upload session. On success it copies the base storage, server, scid, upload
     * id and chunk size onto the request, picks a client, sends info 100 and saves all of these in
     * the row.
     */
    private UploadIdResult createUploadId(long timeout) {

        try {
            UploadIdResult uploadId = YixiaS3Client.createUploadId(
                    putObjectRequest, fileType);
            if (checkRequestTimeout("tryGetUploadId", uploadId)) {
                return null;
            }
            if (uploadId != null) {

                if (logHelper != null)
                    logHelper.log(uploadId.buildLog());

                Log.e("[UploadRunnable]", "tryGetUploadId... == ok ? " + uploadId.ok());

                if (uploadId.ok()) {
                    putObjectRequest.setBaseStorage(uploadId.base_storage);
                    putObjectRequest.setServer(uploadId.server);
                    putObjectRequest.setScid(uploadId.scid);
                    putObjectRequest.setUploadId(uploadId.uploadId);
                    // The server's chunk size becomes the part size that uploadAllParts and the
                    // row use.
                    putObjectRequest.setPartSize(uploadId.getChunkSize());

                    if (s3Client == null) {
                        if (putObjectRequest.isWeiboStorage()) {
                            s3Client = new SinaS3Client();
                        } else if (putObjectRequest.isQiniuStorage()) {
                            s3Client = new QiniuUploadClient();
                        } else {
                            s3Client = new YixiaS3Client();
                        }
                    }

                    notifyInfo(100, 0,
                            putObjectRequest, null);

                    ContentValues values = new ContentValues();
                    values.put("upload_part_size", uploadId.getChunkSize());
                    values.put("upload_id", uploadId.uploadId);
                    values.put("upload_scid", uploadId.scid);
                    values.put("upload_server", uploadId.server);
                    values.put("upload_base_storage", uploadId.base_storage);
                    values.put("status", 1);
                    // The Qiniu keys and tokens are saved only when an image key came back, so a
                    // reply without them keeps the row's earlier values.
                    if (uploadId.imageKey != null && !uploadId.imageKey.equals("")) {
                        values.put("imagekey", uploadId.imageKey);
                        values.put("mediakey", uploadId.mediaKey);
                        values.put("imagetoken", uploadId.imageToken);
                        values.put("mediatoken", uploadId.mediaToken);
                    }

                    if (contentResolver != null) {
                        int i = contentResolver.update(UploaderProvider.CONTENT_URI, values, pWhere,
                                recordArgs);
                        if (logHelper != null)
                            logHelper.log("插入数据库返回值i=" + i);
                    } else {
                        return null;
                    }
                    return uploadId;
                } else if (uploadId.retry() && !Thread.currentThread().isInterrupted()
                        && (context != null && UploaderService
                        .isNetworkAvailable(context))) {
                    timeout *= 2;
                    SystemClock.sleep(timeout);
                    return createUploadId(timeout);
                }
            }
        } catch (Exception e) {
            if (e != null) {
                if (logHelper != null)
                    logHelper.log(String.format(
                            "method=tryGetUploadId&errorMessage=%s", e.getMessage()));
                e.printStackTrace();
            }

            if (checkRequestTimeout("tryGetUploadId", null)) {
                return null;
            }

            if (!Thread.currentThread().isInterrupted()
                    && (context != null && UploaderService
                    .isNetworkAvailable(context))) {
                timeout *= 2;
                SystemClock.sleep(timeout);
                return createUploadId(timeout);
            }
        }
        return null;
    }


    /**
     * Accepts a status of 200 directly rather than ok(). Any other status is logged and returns
     * null with no retry, while an exception retries with a doubling sleep inside the timeout
     * window. Its log label matches createUploadId's, so both appear as tryGetUploadId.
     */
    private UploadIdResult refreshQiniuUploadToken(final String scid,
                                                   UploadIdResult uploadIdResult, long timeout) {
        UploadIdResult refreshResult = null;
        try {

            refreshResult = YixiaS3Client.refreshQiniuUploadToken(scid, uploadIdResult);

            if (logHelper != null)
                logHelper.log("tryRefreshQiniuUploadToken 刷新token.scid=  "+scid);


            if (checkRequestTimeout("tryGetUploadId", refreshResult)) {
                if (logHelper != null)
                    logHelper.log("tryRefreshQiniuUploadToken 刷新token 超时");
                return null;
            }
            if (refreshResult != null) {

                if (logHelper != null)
                    logHelper.log(refreshResult.buildLog());
                Log.e("[UploadRunnable]", "tryGetUploadId... == ok ? "
                        + refreshResult.ok());
                if (refreshResult.status == 200) {
                    putObjectRequest.setServer(refreshResult.server);
                    putObjectRequest.setScid(refreshResult.scid);

                    if (s3Client == null) {
                        s3Client = new QiniuUploadClient();
                    }
                    if (logHelper != null) {
                        if (refreshResult.imageKey == null) {
                            logHelper.log("tryRefreshQiniuUploadToken 刷新token 成功但是uploadId.imageKey==null(刷新token失败) ");
                        } else {
                            logHelper.log("tryRefreshQiniuUploadToken 刷新token 成功但是uploadId.imageKey="
                                    + refreshResult.imageKey + ",mediaKey="
                                    + refreshResult.mediaKey + ",imageToken="
                                    + refreshResult.imageToken + ",mediaToken="
                                    + refreshResult.mediaToken);
                        }
                    }

                    notifyInfo(100, 0,
                            putObjectRequest, null);

                    ContentValues values = new ContentValues();
                    // Empty scid and server values are not written, so they cannot clear what the
                    // row already holds.
                    if (refreshResult.scid != null && !refreshResult.scid.equals(""))
                        values.put("upload_scid", refreshResult.scid);
                    if (refreshResult.server != null && !refreshResult.server.equals(""))
                        values.put("upload_server", refreshResult.server);
                    // Marks the row's base storage as qiniu, the value prepareUpload copies back
                    // onto the request on the next run.
                    values.put("upload_base_storage", "qiniu");
                    values.put("status", 1);
                    if (refreshResult.imageKey != null && !refreshResult.imageKey.equals("")) {
                        values.put("imagekey", refreshResult.imageKey);
                        values.put("mediakey", refreshResult.mediaKey);
                        values.put("imagetoken", refreshResult.imageToken);
                        values.put("mediatoken", refreshResult.mediaToken);
                    }

                    if (contentResolver != null) {
                        contentResolver.update(UploaderProvider.CONTENT_URI, values, pWhere,
                                recordArgs);
                    } else {
                        if (logHelper != null)
                            logHelper.log("tryRefreshQiniuUploadToken 刷新token 数据库操作异常");
                        return null;
                    }
                    return refreshResult;
                } else {

                    if (logHelper != null)
                        logHelper.log("tryRefreshQiniuUploadToken 刷新token失败,status="+refreshResult.status);
                }
            }
        } catch (Exception e) {
            if (e != null) {
                if (logHelper != null)
                    logHelper.log(String.format(
                            "method=tryGetUploadId&errorMessage=%s", e.getMessage()));
                e.printStackTrace();
            }

            if (checkRequestTimeout("tryGetUploadId", null)) {
                if (logHelper != null)
                    logHelper.log("tryRefreshQiniuUploadToken 刷新token 超时");
                return null;
            }

            if (!Thread.currentThread().isInterrupted()
                    && (context != null && UploaderService
                    .isNetworkAvailable(context))) {
                timeout *= 2;
                SystemClock.sleep(timeout);
                return refreshQiniuUploadToken(scid, refreshResult, timeout);
            }
        }
        return null;
    }


    /**
     * Only cancel(true) has an effect, and it works through stopRun() rather than an interrupt.
     * cancel(false) changes nothing and returns false.
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (mayInterruptIfRunning) {
            stopRun();
            return true;
        }
        return false;
    }

    /**
     * Always false, even after cancel(true).
     */
    @Override
    public boolean isCancelled() {
        return false;
    }

    /**
     * Always false, whatever the upload's state.
     */
    @Override
    public boolean isDone() {
        return false;
    }

    /**
     * Returns null at once without waiting for the upload, as does the timed version below.
     */
    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return null;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return null;
    }
}
