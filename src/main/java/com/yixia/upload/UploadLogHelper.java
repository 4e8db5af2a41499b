/*
 * Records upload activity to a local log file and sends collected logs to a feedback server. An
 * instance writes pipe-separated lines, between start and stop, to a file named by the caller in
 * the upload log directory; stop moves a file larger than 512 KiB into the temp directory.
 * sendUploadLog first asks a feedback endpoint for an upload URL, then posts every file in the
 * temp directory to that URL as a multipart form and deletes each file the server accepts.
 * Directory paths and user fields come from VUpload's static state.
 */
package com.yixia.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.yixia.upload.client.YixiaS3Client;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.util.DeviceUtils;
import com.yixia.upload.util.FileUtils;
import com.yixia.upload.util.NetworkUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadLogHelper {

    public static final String TAG = "LogHelper";
    /**
     * Sent as the content field with every uploaded log file.
     */
    public static final String UPLOAD_LOG = "Android_Upload_Log";

    /**
     * Failure codes for individual upload steps in the 111xx range, plus a separate server-error
     * code.
     */
    public static final int LOG_CODE_ERROR_UPLOAD_GET_UPLOADID_FAILED = 11101;
    public static final int LOG_CODE_ERROR_UPLOAD_COVER_FAILED = 11102;
    public static final int LOG_CODE_ERROR_UPLOAD_MERGER_FAILED = 11103;
    public static final int LOG_CODE_ERROR_COVER_EXIST = 11105;
    public static final int LOG_CODE_ERROR_VIDEO_EXIST = 11106;
    public static final int LOG_CODE_ERROR_UPLOAD_REFRESHID_FAILED = 11107;

    public static final int LOG_CODE_ERROR_UPLOAD_REMOVE_FAILED = 11108;
    public static final int LOG_CODE_ERROR_UPLOAD_PART_FAILED = 11109;
    public static final int LOG_CODE_ERROR_UPLOAD_GET_PART_INFO_FAILED = 11110;
    public static final int LOG_CODE_ERROR_UPLOAD_SERVER_ERROR = 26910;

    /**
     * Set by start and used by log and stop. stop nulls both writers but keeps logFile for the
     * size check.
     */
    private String logName;
    private File logFile;
    private FileWriter fileWriter;
    private PrintWriter printWriter;

    public UploadLogHelper(String logName) {
        this.logName = logName;
    }

    /**
     * Opens the file in append mode, so lines from earlier sessions are kept. A failure here is
     * only logged and leaves printWriter null; later log calls then throw inside their own catch
     * and write nothing.
     */
    public void start() {
        try {
            logFile = new File(VUpload.getUploadLogPath(), logName);
            fileWriter = new FileWriter(logFile, true);
            printWriter = new PrintWriter(fileWriter);
        } catch (IOException e) {
            Log.e(TAG, "start", e);
        } catch (Exception e) {
            Log.e(TAG, "start", e);
        }
    }

    public void log(RequestInfo requestInfo) {
        try {
            String ex = String.format("suid=%s", VUpload.getUserSuid());
            String req = requestInfo.format();
            // Line layout is: epoch seconds | app version(sdk version;package) | model and OS
            // release | network type | IP address | the literal "upload" | suid=… | the formatted
            // request fields. Flushing after every line keeps the file complete if the process
            // ends before stop.
            printWriter.println(String.format("%s|%s(sdk %s;%s)|%s %s|%s|%s|upload|%s|%s", System.currentTimeMillis() / 1000L + "", VUpload.getAppVersionName(), VUpload.UPLOAD_SDK_VERSION, VUpload.getPackageName(), DeviceUtils.getDeviceModel(), DeviceUtils.getReleaseVersion(), NetworkUtils.getNetworkTypeName(VUpload.getContext()), NetworkUtils.getIPAddress(true), ex, req));
            printWriter.flush();
            if (VUpload.isLog()) {
                Log.e(TAG, req);
            }
        } catch (Exception e) {
            Log.e(TAG, "log", e);
        }
    }

    public void log(String str) {
        try {
            String ex = String.format("suid=%s", VUpload.getUserSuid());
            // Same layout as the RequestInfo overload, with the caller's string as the last field.
            printWriter.println(String.format("%s|%s(sdk %s;%s)|%s %s|%s|%s|upload|%s|%s", System.currentTimeMillis() / 1000L + "", VUpload.getAppVersionName(), VUpload.UPLOAD_SDK_VERSION, VUpload.getPackageName(), DeviceUtils.getDeviceModel(), DeviceUtils.getReleaseVersion(), NetworkUtils.getNetworkTypeName(VUpload.getContext()), NetworkUtils.getIPAddress(true), ex, str));
            printWriter.flush();
            if (VUpload.isLog()) {
                Log.e(TAG, str);
            }

        } catch (Exception e) {
            Log.e(TAG, "log", e);
        }
    }

    /**
     * Closes the PrintWriter, then the FileWriter beneath it, and nulls each so that a second stop
     * skips them.
     */
    public void stop() {
        if (printWriter != null) {
            try {
                printWriter.flush();
                printWriter.close();
                printWriter = null;
            } catch (Exception e) {
                Log.e(TAG, "stop", e);
            }
        }

        if (fileWriter != null) {
            try {
                fileWriter.close();
                fileWriter = null;
            } catch (IOException e) {
                Log.e(TAG, "stop", e);
            } catch (Exception e) {
                Log.e(TAG, "stop", e);
            }
        }

        // A file over 524,288 bytes (512 KiB) is copied to the temp directory, named by the
        // current millisecond time. The original is deleted only if the copy succeeded, so the
        // next start begins a new file. logFile must already have been set by start.
        if (logFile.exists() && logFile.length() > 512 * 1024) {
            String fileName = String.valueOf((new Date()).getTime());
            File tmpFile = new File(VUpload.getUploadTempPath(), fileName);
            if (FileUtils.fileCopy(logFile, tmpFile)) {
                logFile.delete();
            }
        }
    }

    /**
     * Moves the shared log_upload.log into the temp directory the same way stop does, but at any
     * non-empty size. A missing file has length 0 and is skipped.
     */
    public static void copyUploadLogToUploadTempDirecotry() {
        File file = new File(VUpload.getUploadLogPath(), VUpload.UPLOAD_LOG_FILENAME);
        if (file != null && file.length() > 0) {
            String fileName = String.valueOf((new Date()).getTime());
            File tmpFile = new File(VUpload.getUploadTempPath(), fileName);
            if (FileUtils.fileCopy(file, tmpFile)) {
                file.delete();
            }
        }
    }


    /**
     * Mutable record of one HTTP request. Callers fill the public fields and pass the record to
     * log.
     */
    public static class RequestInfo {
        public String requestIP = "";
        public String requestURL = "";
        public long requestStartTime;
        public long requestEndTime;
        public long requestTime;
        public long sendSize = 0;
        public long receiveSize = 0;
        public int httpCode;
        public String httpBody = "";
        public String extra = "";

        public RequestInfo() {

        }

        public String format() {
            if (extra == null) {
                extra = "";
            }

            // start and end time are always written as 0
            String[] fields = {requestIP, requestURL, String.valueOf(0), String.valueOf(0), String.valueOf(requestTime), String.valueOf(sendSize), String.valueOf(receiveSize), String.valueOf(httpCode), httpBody, extra};
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < fields.length; i++) {
                sb.append(fields[i]);
                if (i != fields.length - 1) {
                    sb.append("|");
                }
            }
            return sb.toString();
        }

        /**
         * Replaces extra with every entry written as "&key=value", so {a=1} gives "&a=1", with a
         * leading ampersand. Entry order follows HashMap iteration and is not fixed. A null map
         * leaves extra unchanged.
         */
        public void setRequestParams(HashMap<String, Object> params) {
            if (params != null) {
                StringBuffer ex = new StringBuffer();
                Iterator<String> iterator = params.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    ex.append("&");
                    ex.append(key);
                    ex.append("=");
                    ex.append(params.get(key));
                }
                extra = ex.toString();
            }
        }
    }

    /**
     * Does nothing without a network connection. Exceptions and OutOfMemoryError are caught here,
     * so these failures never reach the caller.
     */
    public static void sendUploadLog(Context context) {
        try {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return;
            }
            upload_feedback(context, UPLOAD_LOG, new File(VUpload.getUploadTempPath()));
        } catch (Exception e) {
            Log.e("MM", e.toString());
        } catch (OutOfMemoryError e) {
            Log.e("MM", e.toString());
        }
    }

    /**
     * The upload has two steps: this form POST identifies the app and device, and its JSON reply
     * gives the URL that uploadLogFiles posts to. Token and package name are added only when
     * non-empty, and isuser is always "0".
     */
    public static void upload_feedback(final Context context, final String contentName, final File file) {
        Log.e("MM", "upload_feedback.file.p=" + file.getPath() + ",contentName=" + contentName);
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (VUpload.getUserToken() != null && !"".equals(VUpload.getUserToken())) {
            bodyBuilder.add("token",VUpload.getUserToken());
        }

        if (context.getApplicationContext().getPackageName() != null && !"".equals(context.getApplicationContext().getPackageName())) {
            bodyBuilder.add("package_name", context.getApplicationContext().getPackageName());
        }

        bodyBuilder.add("model", DeviceUtils.getManufacturer()+"_"+DeviceUtils.getDeviceModel());
        bodyBuilder.add("ver", DeviceUtils.getVerName(context));
        bodyBuilder.add("os", YixiaS3Client.getOs());
        bodyBuilder.add("isuser", "0");
        FormBody body = bodyBuilder.build();
        Request request = new Request.Builder()
                .url("https://c.feedback-host.example/m/request_feedback.json")
                .post(body)
                .build();

        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        // The call is asynchronous. A network failure is ignored, so the files stay in place for a
        // later attempt.
        call.enqueue(new Callback() {
                         @Override
                         public void onFailure(Call call, IOException e) {

                         }

                         @Override
                         public void onResponse(Call call, Response response) throws IOException {
                             if(response == null){
                                 return;
                             }
                             JSONObject jsonObject = null;
                             if (response.code() == 200) {
                                 try {
                                     jsonObject = new JSONObject(response.body().string());
                                 } catch (JSONException ex) {
                                     ex.printStackTrace();
                                 }
                                 if (jsonObject == null) {
                                     return;
                                 }
                                 String feedbackUrl = jsonObject.optString("url");
                                 // Files are sent only when the reply's url is non-empty and not
                                 // the text "null", and file is an existing directory.
                                 if (feedbackUrl != null && !"".equals(feedbackUrl) && !"null".equals(feedbackUrl)) {
                                     if (feedbackUrl != null && file != null && file.exists()
                                             && file.isDirectory()) {
                                         uploadLogFiles(context, feedbackUrl, contentName, file);
                                     }
                                 }
                             } else {
                                 // Only non-200 responses are closed here. On 200 the body is read
                                 // with string(), which consumes it.
                                 response.close();
                             }
                         }
                     }
        );
    }

    private static void uploadLogFiles(Context context, String feedbackUrl, final String contentName, final File file) {
        // Each file gets its own client and request, so uploads run in parallel and succeed or
        // fail separately. Files over 1,048,576 bytes (1 MiB) are deleted without being sent.
        for (final File child : file.listFiles()) {
            if (child != null && child.exists()) {
                if (child.length() > 1024 * 1024) {
                    child.delete();
                } else {
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                    if (VUpload.getUserToken() != null && !"".equals(VUpload.getUserToken())) {
                        builder.addFormDataPart("token",VUpload.getUserToken());
                    }

                    if (context.getApplicationContext().getPackageName() != null && !"".equals(context.getApplicationContext().getPackageName())) {
                        builder.addFormDataPart("package_name", context.getApplicationContext().getPackageName());
                    }

                    builder.addFormDataPart("model", DeviceUtils.getManufacturer()+"_"+DeviceUtils.getDeviceModel());
                    builder.addFormDataPart("ver", DeviceUtils.getVerName(context));
                    builder.addFormDataPart("os", YixiaS3Client.getOs());
                    builder.addFormDataPart("isuser", "0");
                    // The file goes in the errlog part under its own name. The content part
                    // carries contentName, and vend comes from VUpload.
                    RequestBody logBody = RequestBody.create(MediaType.parse("multipart/form-data"), child);
                    builder.addFormDataPart("errlog", child.getName(), logBody);
                    builder.addFormDataPart("content", contentName);
                    builder.addFormDataPart("vend", VUpload.getVend());

                    RequestBody requestBody = builder.build();

                    Request request = new Request.Builder()
                            .url(feedbackUrl)
                            .post(requestBody)
                            .build();


                    OkHttpClient client = new OkHttpClient();
                    Call call = client.newCall(request);
                    call.enqueue(new Callback() {
                                     @Override
                                     public void onFailure(Call call, IOException e) {

                                     }

                                     @Override
                                     public void onResponse(Call call, Response response) throws IOException {
                                         response.close();
                                         // A file is deleted only on HTTP 200, so a failed or
                                         // rejected file stays in the temp directory for the next
                                         // sendUploadLog.
                                         if (response.code() == 200) {
                                             try {
                                                 child.delete();
                                                 com.yixia.upload.util.Log.d("######upload log->", " Success");
                                             } catch (Exception ex) {
                                             }
                                         }
                                     }
                                 }
                    );
                }
            }
        }
    }

    /**
     * Reads the upload_scid column from the UploaderProvider row whose _data equals v. Returns an
     * empty string when VUpload has no context, the resolver is null, no row matches or the query
     * throws. Any cursor that was opened is closed in the finally block.
     */
    public static String getScid(String v) {
        String scid = "";
        if (VUpload.getContext() != null) {
            Cursor cursor = null;
            try {
                ContentResolver resolver = VUpload.getContext().getContentResolver();
                if (resolver == null) {
                    return scid;
                }
                String where = "_data=?";
                String[] selectionArgs = {v};
                cursor = resolver.query(UploaderProvider.CONTENT_URI, new String[]{"upload_scid"}, where, selectionArgs, null);

                if (!cursor.moveToFirst()) {
                    return "";
                }
                scid = cursor.getString(cursor.getColumnIndex("upload_scid"));
            } catch (Exception e) {
                return scid;
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {

                    }
                }
            }
        }
        return scid;
    }
}
