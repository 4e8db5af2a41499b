/*
 * Blocking HTTP helper over OkHttpExecutor offering a form POST, a multipart upload with progress,
 * and a download to a file. Each method creates a new executor, takes the ResponseBody, then reads
 * or copies its stream. The body is closed in a finally block whether or not reading failed.
 * request and download pass IOExceptions up, while requestWithProgress catches them and returns
 * null.
 */
package com.yixia.base.http;

import com.yixia.base.request.param.Param;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class HttpClient {

    /**
     * 通用表单请求，此方法不可在UiThread中使用
     *
     * @param path    请求地址
     * @param params  请求参数
     * @param headers 请求头
     * @return 数据
     * @throws IOException 除网络错误外，HTTP非正常响应码、资源不存在网络请求将返回相应错误，此情况也需要捕获
     */
    public byte[] request(String path, List<Param> params, Map<String, String> headers) throws IOException {
        ResponseBody response = null;
        try {
            // postForm throws on non-2xx responses, so only successful bodies reach readStream.
            response = new OkHttpExecutor().postForm(path, params, headers);
            // The whole body is buffered in memory before the finally block closes it.
            return readStream(response.byteStream());
        } finally {
            if (response != null) {
                try {
                    // Close errors are logged and swallowed, so they neither replace the returned
                    // bytes nor hide an earlier exception.
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Multipart上传请求，此方法不可在UiThread中使用
     *
     * @param path   请求地址
     * @param params 请求参数
     * @param files  上传文件，键为字段名，值为文件路径
     * @return 数据，网络错误时返回null
     */
    public byte[] requestWithProgress(String path, List<Param> params, Map<String, String> files, ProgressListener listener) {
        ResponseBody response = null;
        try {
            // Upload progress flows from postMultipart into listener while the request body is
            // written.
            response = new OkHttpExecutor().postMultipart(path, params, files, listener);
            return readStream(response.byteStream());
        } catch (IOException e) {
            e.printStackTrace();
            // Network and non-2xx errors are logged and reported as null, so callers must check
            // for null rather than catch.
            return null;
        } finally {
            if (response != null) {
                try {
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将请求结果(图片，网页，文件等)保存到本地
     *
     * @param path   请求地址
     * @param target 保存的文件
     */
    public void download(String path, File target, ProgressListener listener) throws IOException {
        ResponseBody response = null;
        OutputStream out = null;
        try {
            // Asks for 5 s connect, 5 s write and 300 s read. Because the OkHttpClient is static,
            // these apply only if this executor is the first ever created.
            response = new OkHttpExecutor(5, 5, 300).get(path, null);
            InputStream in = response.byteStream();
            // The file is opened only after a successful response, so an HTTP error leaves an
            // existing file untouched, while a failure during the copy leaves a partial file.
            out = new FileOutputStream(target);
            if (listener != null) {
                // OkHttp returns -1 from contentLength() when the length is unknown, and that -1
                // is passed on as the total.
                listener.onTotal(response.contentLength());
            }
            byte[] buffer = new byte[1024];
            int readCount;
            while ((readCount = in.read(buffer)) != -1) {
                out.write(buffer, 0, readCount);
                out.flush();
                if (listener != null) {
                    // Reports the size of this chunk, not a running total: chunks of 1024, 1024
                    // and 300 bytes report those three numbers, so listeners must add them up.
                    listener.onProgress(readCount);
                }
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (response != null) {
                try {
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 转换byte[]
     *
     * @param inputStream 数据流
     * @return 返回二进制内容
     */
    public byte[] readStream(InputStream inputStream) throws IOException {
        // Copies in 1 KB chunks until end of stream and leaves inputStream open for the caller to
        // close; an empty stream gives a zero-length array.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int readCount;
        while ((readCount = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, readCount);
            outputStream.flush();
        }
        outputStream.close();
        return outputStream.toByteArray();
    }
}
