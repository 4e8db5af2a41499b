/*
 * Abstract base for one HTTP task whose subclass supplies host, path and parsing. Callers fill
 * form parameters with addParams and extra values with addSParams; getUrl joins scheme, host and
 * path. A runner sends the request, passes the body to onResponse or onRequestResult, which must
 * set responseBean, and then calls onComplete, which reports the result to the listener. Parsing
 * must therefore finish before onComplete, and all tasks share one Gson instance.
 */
package com.yixia.base.network;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.BooleanTypeAdapter;
import com.yixia.base.gson.DoubleTypeAdapter;
import com.yixia.base.gson.FloatTypeAdapter;
import com.yixia.base.gson.IntTypeAdapter;
import com.yixia.base.gson.LongTypeAdapter;
import com.yixia.base.network.bean.NameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class BasicTask<T> implements TaskProtocol {

    /**
     * Kept in insertion order with duplicate keys allowed; getParams returns this same list, so
     * later additions are visible to anyone holding it.
     */
    private List<NameValuePair> params = new ArrayList<>();

    /**
     * Created only on the first accepted addSParams, so getSParams returns null until then;
     * DataRequest hands it to HttpRequest.post, where its entries become request headers.
     */
    private Map<String, String> sParams;

    /**
     * Null when the concrete class has no TaskProperty annotation; here it only decides whether
     * values get URL-encoded.
     */
    private TaskProperty property;

    private ResponseListener<T> listener;

    /**
     * Set by the subclass in onRequestResult or by onResponse on a parse failure; read by
     * onComplete and by HandshakeManage to decide success.
     */
    protected ResponseBean<T> responseBean;

    /**
     * The same adapter is registered for each boxed and primitive type, so int and Integer fields
     * (and the others) parse the same way.
     */
    protected static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter())
            .registerTypeAdapter(Long.TYPE, new LongTypeAdapter())
            .registerTypeAdapter(Long.class, new LongTypeAdapter())
            .registerTypeAdapter(Integer.TYPE, new IntTypeAdapter())
            .registerTypeAdapter(Integer.class, new IntTypeAdapter())
            .registerTypeAdapter(Float.TYPE, new FloatTypeAdapter())
            .registerTypeAdapter(Float.class, new FloatTypeAdapter())
            .registerTypeAdapter(Double.TYPE, new DoubleTypeAdapter())
            .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
            .create();

    public BasicTask() {
        // getClass() is the runtime subclass, so the annotation is looked up on the concrete task
        // rather than on BasicTask.
        property = getClass().getAnnotation(TaskProperty.class);
    }

    public BasicTask(ResponseListener<T> listener) {
        this();
        this.listener = listener;
    }

    public void setListener(ResponseListener<T> listener) {
        this.listener = listener;
    }

    protected String getScheme() {
        return ConfigConstant.SCHEME;
    }

    @Override
    public final void onResponse(Reader reader) {
        // Any exception from the subclass parser is caught and replaced by a ResponseBean with
        // result -100, a generic parse-error message and the exception text, so onComplete reports
        // a failure instead of the exception escaping.
        try {
            onRequestResult(reader);
        } catch (Exception e) {
            responseBean = new ResponseBean<>();
            responseBean.setResult(-100);
            responseBean.setMsg("解析数据错误，请稍后再试！");
            responseBean.setErrMsg(e.getMessage());
        }
    }

    @Override
    public String getUrl() {
        // Plain concatenation with no separators added, so the scheme must end with "://" and the
        // path must begin with "/" for a well-formed URL; Locale.CHINA has no effect on %s.
        return String.format(Locale.CHINA, "%s%s%s", getScheme(), getHost(), getPath());
    }

    @Override
    @NonNull
    public String getGatewayVersion() {
        // Returns "2.0" below API 23 and "1.0" on API 23 and later, the same cut-off addParams
        // uses for encoding.
        return android.os.Build.VERSION.SDK_INT < 23 ? "2.0" : "1.0";
    }

    @Override
    public Map<String, String> getSParams() {
        return sParams;
    }

    @Override
    @NonNull
    public List<NameValuePair> getParams() {
        return params;
    }

    @Override
    @Nullable
    public String getVersion() {
        return ConfigConstant.VERSION;
    }

    @Override
    @NonNull
    public String getFrom() {
        return ConfigConstant.FROM;
    }

    @Override
    public void onComplete() {
        if (listener == null) {
            return;
        }

        // Result codes 10000 and 1 both count as success; any other code, or no bean at all, goes
        // to onFailure.
        if (responseBean != null && (responseBean.getResult() == 10000 || responseBean.getResult() == 1)) {
            listener.onSuccess(responseBean.getData());
        } else {
            if (responseBean == null) {
                // A placeholder bean with a server-busy message is created so onFailure still
                // receives a message when nothing was parsed.
                responseBean = new ResponseBean<>();
                responseBean.setMsg("对不起，服务器忙");
            }

            listener.onFailure(responseBean.getResult(), responseBean.getMsg());
        }
        // Called after either branch, so a listener always gets onSuccess or onFailure first and
        // then onComplete.
        listener.onComplete();
    }

    public void addParams(String key, String value) {
        // Pairs with a null or empty key or value are dropped silently; below API 23, and only
        // when the annotation is present, the value is URL-encoded with the platform default
        // charset, otherwise it is stored raw.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.add(new NameValuePair(key,
                    android.os.Build.VERSION.SDK_INT < 23 && property != null ? URLEncoder.encode(value) : value));
        }
    }

    public void addSParams(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // Same filtering and encoding rule as addParams; a repeated key overwrites the earlier
            // value because this is a map.
            if (sParams == null) {
                sParams = new ArrayMap<>();
            }
            sParams.put(key,
                    android.os.Build.VERSION.SDK_INT < 23 && property != null ? URLEncoder.encode(value) : value);
        }
    }

    /**
     * 请求服务器后，数据的处理回调
     *
     * @param reader reader
     * @throws Exception exception
     */
    protected abstract void onRequestResult(Reader reader) throws Exception;

    /**
     * 输出请求结果
     *
     * @param reader reader
     * @return string json response
     * @throws IOException exception
     */
    protected String print(@Nullable Reader reader) throws IOException {
        if (reader != null) {
            BufferedReader br = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder();
            String temp;
            // readLine strips line breaks, so a multi-line body comes back joined into one line; a
            // null reader gives "".
            while ((temp = br.readLine()) != null) {
                sb.append(temp);
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * 主机地址
     */
    protected abstract String getHost();

    /**
     * 请求路径
     */
    protected abstract String getPath();

    /**
     * The task calls exactly one of onSuccess or onFailure, then onComplete; the failure code is
     * the bean's result, such as -100 for a parse error.
     */
    public interface ResponseListener<T> {
        void onSuccess(T response);

        void onFailure(int code, String msg);

        void onComplete();
    }
}
