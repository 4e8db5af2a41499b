/*
 * Builds OkHttp requests (GET, GET with query, form POST and multipart POST) and runs them
 * synchronously through one static OkHttpClient shared by every instance. The client is built by
 * whichever instance initializes first, using that instance's timeouts. Later instances keep their
 * own timeout fields but reuse the existing client. Every public method ends in execute, which
 * turns a non-2xx response into an IOException carrying the error body and otherwise returns the
 * open ResponseBody for the caller to close.
 */
package com.yixia.base.http;

import android.text.TextUtils;

import com.yixia.base.request.param.Param;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpExecutor {
    /**
     * Static, so all instances share it, including its connection pool and the timeouts it was
     * first built with.
     */
    private static OkHttpClient client;                    // 客户端实例
    /**
     * Timeouts are in seconds and default to 10 each.
     */
    private int connectTimeout = 10;
    private int readTimeout = 10;
    private int writeTimeout = 10;

    public OkHttpExecutor() {
        initClient();
    }

    /**
     * The second argument sets the write timeout and the third the read timeout: (5, 5, 300) gives
     * connect 5 s, write 5 s and read 300 s.
     */
    public OkHttpExecutor(int connectTimeout, int timeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.writeTimeout = timeout;
        this.readTimeout = readTimeout;
        initClient();
    }

    // 初始化OkHttp客户端
    private synchronized void initClient() {
        // Only the first call builds the client; later calls find it non-null and return without
        // applying their own timeouts.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // 设置超时时间
            builder.connectTimeout(this.connectTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(this.writeTimeout, TimeUnit.SECONDS);
            builder.readTimeout(this.readTimeout, TimeUnit.SECONDS);
            // 完成初始化
            client = builder.build();
        }
    }

    /**
     * GET 请求方法
     *
     * @param url     目标URL
     * @param headers 请求头
     * @return 数据
     * @throws IOException 接口非正常响应码、接口报错及网络错误将由此方法抛出，需要手动捕获
     */
    public ResponseBody get(String url, Map<String, String> headers) throws IOException {
        // 验证URL完整性
        if (TextUtils.isEmpty(url)) {
            // A null or empty URL fails before any network work, with the same exception type
            // callers already catch.
            throw new IOException("请求地址不能为空");
        }
        // 构建GET请求
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // 构建请求头
        if (headers != null && headers.size() > 0) {
            // Headers with null or empty values are skipped; Request.Builder.addHeader appends
            // rather than replaces.
            for (Map.Entry<String, String> item : headers.entrySet()) {
                String value = item.getValue();
                if (!TextUtils.isEmpty(value)) {
                    builder.addHeader(item.getKey(), value);
                }
            }
        }
        // 发送请求请求
        return this.execute(builder.build());
    }

    /**
     * 提交带参数的GET请求
     *
     * @param url         拟请求接口
     * @param queryParams String类型键值对参数
     * @param headers     请求头
     * @return 数据
     * @throws IOException 由execute抛出
     * @see #get(String, Map)
     */
    public ResponseBody getWithParams(String url, Map<String, String> queryParams, Map<String, String> headers) throws IOException {
        // A new URL is built only when queryParams is non-empty; otherwise url goes to get
        // unchanged. The separator is "&" if url already contains "?", else "?", so "p?x=1" with
        // {a=1} gives "p?x=1&a=1".
        StringBuilder params = new StringBuilder();
        //拼接后的URL：url?key1=value1&key2=value2&key3=value3;
        if (queryParams != null && queryParams.size() > 0) {
            // 参数拼接
            params.append(url).append(url.indexOf('?') >= 0 ? "&" : "?");
            // String.valueOf turns a null key or value into the text "null" before encoding, and
            // pairs follow the map's iteration order.
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                // Keys and values are URL-encoded, e.g. {a=1, b=2} gives url?a=1&b=2.
                params.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append("=")
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
            }
            // Drops the trailing "&" left by the loop, so "p?a=1&" becomes "p?a=1"; the loop has
            // run at least once because the map is non-empty.
            params.deleteCharAt(params.length() - 1);
            url = params.toString();
        }
        return get(url, headers);
    }

    /**
     * 向服务端发送表单数据
     *
     * @param url     目的地址
     * @param params  数据集
     * @param headers 消息头
     * @return 返回数据
     * @throws IOException 由execute抛出
     */
    public ResponseBody postForm(String url, List<Param> params, Map<String, String> headers) throws IOException {
        // 构造表单数据
        FormBody.Builder body = new FormBody.Builder();
        // Params whose name or value is null or empty are left out, so an empty list posts an
        // empty form body.
        if (params != null && params.size() > 0) {
            for (Param item : params) {
                String name = item.getName();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(item.getValue())) {
                    continue;
                }
                body.add(name, item.getValue());
            }
        }
        // 构造请求实体并提交数据
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body.build());
        // 构建请求头
        if (headers != null && headers.size() > 0) {
            // Header values that are null or empty are skipped, as in get.
            for (Map.Entry<String, String> item : headers.entrySet()) {
                String value = item.getValue();
                if (!TextUtils.isEmpty(value)) {
                    builder.addHeader(item.getKey(), value);
                }
            }
        }
        // 发送并获取响应数据
        return this.execute(builder.build());
    }

    /**
     * POST方法，以Multipart格式上传数据，适用于文件上传
     *
     * @param url         请求地址
     * @param textParams  需要上传文件以外的参数
     * @param fileParams  文件列表，键为字段名，值为文件路径
     * @param dataHandler 上传监听器
     * @return 从服务端读取到的数据
     */
    public ResponseBody postMultipart(String url, List<Param> textParams,
                            Map<String, String> fileParams, final ProgressListener dataHandler) throws IOException {
        // The FORM type makes the body multipart/form-data.
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // 构造表单字段数据
        if (textParams != null && textParams.size() > 0) {
            for (Param item : textParams) {
                String name = item.getName();
                // Only empty names are skipped here, so, unlike in postForm, an empty value is
                // still sent as a part.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                multipartBuilder.addFormDataPart(name, item.getValue());
            }
        }
        // 构造文件上传字段
        if (fileParams != null) {
            // The total counts only files that exist when the body is built, summed from
            // File.length().
            long total = 0;
            for (Map.Entry<String, String> item : fileParams.entrySet()) {
                File uploadFile = new File(item.getValue());
                // Missing paths are skipped silently instead of failing the upload.
                if (!uploadFile.exists()) {
                    continue;
                }
                // 添加文件
                total += uploadFile.length();
                multipartBuilder.addFormDataPart(
                        item.getKey(),
                        uploadFile.getName(),
                        new ProgressRequestBody(RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile), new ProgressRequestBody.ProgressCallback() {
                            @Override
                            public void onProgress(long speed) {
                                dataHandler.onProgress(speed);
                            }
                        })
                );
            }
            // Called once, before execute sends anything, so listeners get the total before any
            // progress; dataHandler must be non-null whenever fileParams is.
            dataHandler.onTotal(total);
        }
        // 构造请求体
        MultipartBody formBody = multipartBuilder.build();
        // No custom headers are set on multipart requests.
        Request request = new Request.Builder().url(url).post(formBody).build();
        // 发送请求
        return this.execute(request);
    }

    /**
     * 向服务端发送请求并返回数据
     *
     * @param request 请求实体
     * @return 响应内容
     * @throws IOException 此处抛出所有网络错误及接口返回错误，请捕获
     */
    private ResponseBody execute(Request request) throws IOException {
        // 发送请求
        Response response = client.newCall(request).execute();
        // 判断服务端响应成功或失败
        if (!response.isSuccessful()) {
            // On failure, the error body text, or the Response's toString() when there is no body,
            // becomes the IOException message, and the body is closed first.
            String error;
            ResponseBody body = response.body();
            if (body != null) {
                error = body.string();
                body.close();
            } else {
                error = response.toString();
            }
            throw new IOException(error);
        }
        // A successful body is returned open; callers close it, as HttpClient does in its finally
        // blocks.
        return response.body();
    }
}
