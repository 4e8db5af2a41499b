/*
 * Base for API calls. A subclass supplies the URL parts and a body parser; callers add params,
 * headers and a callback. A caller such as SessionManager then sends getUrl() with getParams(),
 * hands the response body to parsing, and calls onSuccess(). Parsing leaves its outcome in the
 * response field. onSuccess() turns that into either the callback's onSuccess or its onError,
 * followed by onComplete. Value encoding and getGroup() both switch on API level 23.
 */
package com.yixia.base.http;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.BooleanAdapter;
import com.yixia.base.gson.DoubleAdapter;
import com.yixia.base.gson.FloatAdapter;
import com.yixia.base.gson.IntegerAdapter;
import com.yixia.base.gson.LongAdapter;
import com.yixia.base.request.param.Param;
import com.yixia.base.log.Logger;

import java.io.IOException;
import java.io.Reader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * API请求及回调
 */
public abstract class ApiRequest<T> implements Request {

    /**
     * Shared by all subclasses. Unlike GsonFactory, it also registers the lenient Boolean adapter,
     * so null or non-boolean JSON reads as false.
     */
    protected static final Gson gson = new GsonBuilder()
            //基本类型
            .registerTypeAdapter(Boolean.class, new BooleanAdapter())
            .registerTypeAdapter(boolean.class, new BooleanAdapter())
            .registerTypeAdapter(long.class, new LongAdapter())
            .registerTypeAdapter(Long.class, new LongAdapter())
            .registerTypeAdapter(int.class, new IntegerAdapter())
            .registerTypeAdapter(Integer.class, new IntegerAdapter())
            .registerTypeAdapter(float.class, new FloatAdapter())
            .registerTypeAdapter(Float.class, new FloatAdapter())
            .registerTypeAdapter(double.class, new DoubleAdapter())
            .registerTypeAdapter(Double.class, new DoubleAdapter())
            .create();

    /**
     * Read once per instance at construction; a non-null value turns on URL-encoding of param and
     * header values below API level 23.
     */
    private SignedApi annotation = getClass().getAnnotation(SignedApi.class);
    /**
     * Filled during parsing, where parseResponse sets it on failure, and read by onSuccess and by
     * SessionManager.
     */
    protected ResponseBean<T> response;
    private List<Param> params = new ArrayList<>();
    /**
     * Created lazily by addHeader, so getBody() returns null until a header is added.
     */
    private Map<String, String> headers;
    private ApiCallback<T> callback;

    /**
     * 设置接口业务回调
     */
    public void setCallback(ApiCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * @return url
     */
    protected String getBaseUrl() {
        return ApiConstants.baseUrl;
    }

    /**
     * 解析接口响应包体
     */
    @Override
    public final void parseResponse(Reader reader) {
        // Any Exception from the subclass parser is caught here rather than thrown. Instead,
        // response becomes result -100, with a user-facing message and the exception text in
        // errMsg.
        try {
            parseResponseBody(reader);
        } catch (Exception e) {
            response = new ResponseBean<>();
            response.setResult(-100);
            response.setMsg("解析数据错误，请稍后再试！");
            response.setErrMsg(e.getMessage());
            Logger.warn("api", e);
        }
    }

    /**
     * 返回当前接口 URL 字符串
     */
    @Override
    public String getUrl() {
        // Joins the base URL, the subclass's middle part and the suffix with no separators, so
        // "base/" + "mid/" + "end" gives "base/mid/end"; a null part becomes the text "null".
        return String.format(Locale.CHINA, "%s%s%s", getBaseUrl(), getTimestamp(), getSuffix());
    }

    @NonNull
    @Override
    public String getGroup() {
        // Returns "1.0" on API level 23 and above and "2.0" below it. This is the same threshold
        // that switches value encoding in addParam and addHeader.
        return Build.VERSION.SDK_INT >= 23 ? "1.0" : "2.0";
    }

    @Override
    public Map<String, String> getBody() {
        // Returns the header map built by addHeader, or null if no header was added.
        return headers;
    }

    /**
     * 获取请求参数
     */
    @NonNull
    @Override
    public List<Param> getParams() {
        return params;
    }

    @Nullable
    @Override
    public String getVersion() {
        // Read from ApiConstants on every call, so later changes to accessToken are picked up.
        return ApiConstants.accessToken;
    }

    @NonNull
    @Override
    public String getFunction() {
        return ApiConstants.deviceId;
    }

    /**
     * 将接口结果分发给业务回调
     * <p>
     * 网络请求已完成、包体已解析
     */
    @Override
    public void onSuccess() {
        // Without a callback, nothing is dispatched, not even onComplete, and response is left as
        // parsed.
        if (callback == null) {
            return;
        }
        // 回调业务实现类
        if (response != null && (response.getResult() == 10000 || response.getResult() == 1)) {
            callback.onSuccess(response.getData());
        } else {
            // A missing response is replaced by a blank bean carrying a busy message, so onError
            // gets a message along with that bean's default result.
            if (response == null) {
                response = new ResponseBean<>();
                response.setMsg("对不起，服务器忙");
            }
            callback.onError(response.getResult(), response.getMsg());
        }
        // Runs after either branch, so every dispatch with a callback ends in one onComplete.
        callback.onComplete();
    }

    /**
     * 添加普通请求参数
     */
    public void addParam(String name, String value) {
        // Null or empty names and values are dropped silently, so a param with value "" is never
        // sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return;
        }
        // Params keep call order and duplicate names. Below API level 23, and only for classes
        // annotated with SignedApi, values are URL-encoded first, so "a b" is stored as "a+b".
        params.add(new Param(name, Build.VERSION.SDK_INT < 23 && annotation != null ? URLEncoder.encode(value) : value));
    }

    /**
     * 添加请求头
     */
    public void addHeader(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        // ArrayMap keeps one value per key, so a repeated key replaces the earlier value; values
        // get the same conditional encoding as in addParam.
        if (headers == null) {
            headers = new ArrayMap<>();
        }
        headers.put(key, Build.VERSION.SDK_INT < 23 && annotation != null ? URLEncoder.encode(value) : value);
    }

    /**
     * URL 末尾部分
     */
    protected abstract String getSuffix();

    /**
     * URL 中间部分，拼接在根地址之后
     */
    protected abstract String getTimestamp();

    /**
     * 解析响应包体并处理业务对象
     *
     * @param reader 返回内容
     */
    protected abstract void parseResponseBody(Reader reader) throws IOException, InterruptedException;

    /**
     * API接口回调
     */
    public interface ApiCallback<T> {
        /**
         * 业务已请求成功，应用可以开始处理业务数据了
         *
         * @param data 返回内容
         */
        void onSuccess(T data);

        /**
         * 当前业务已完成
         */
        void onComplete();

        /**
         * 接口调用错误及错误码回调
         *
         * @param errorCode 错误码
         * @param msg       报错信息
         */
        void onError(int errorCode, String msg);
    }
}
