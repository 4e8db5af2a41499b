/*
 * Performs the key exchange against ConfigConstant.HOST at the hands/shake path. When the response
 * result is 10000, the returned key and session are pushed into YiXiaSDK and the whole bean is
 * saved as JSON under yxs.k; any other result stores nothing. It keeps its own param list instead
 * of the inherited one, and its responses are read uncompressed.
 */
package com.yixia.base.network.task;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.YiXiaSDK;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.network.BasicTask;
import com.yixia.base.network.ConfigConstant;
import com.yixia.base.network.bean.ExchangeKeyBean;
import com.yixia.base.network.bean.NameValuePair;
import com.yixia.base.utils.SystemDefaults;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HandshakeTask extends BasicTask<ExchangeKeyBean> {
    /**
     * Own list, returned by getParams and filled by addParams.
     */
    private List<NameValuePair> params2;

    public HandshakeTask() {
        params2 = new ArrayList<>();
    }

    @Override
    public void onRequestResult(Reader reader) throws Exception {
        Type jsonType = new TypeToken<ResponseBean<ExchangeKeyBean>>() {}.getType();
        responseBean = gson.fromJson(reader, jsonType);
        if (responseBean.getResult() == 10000) {
            ExchangeKeyBean bean = responseBean.getData();
            //更新秘钥和session
            YiXiaSDK.updateKey(bean.getX());
            YiXiaSDK.updateSession(bean.getS());
            SystemDefaults.getInstance().setValue("yxs.k", gson.toJson(bean));
        }
    }

    @Override
    protected String getHost() {
        return ConfigConstant.HOST;
    }

    @NonNull
    @Override
    public List<NameValuePair> getParams() {
        return params2;
    }

    @Override
    public void addParams(String key, String value) {
        // Pairs with an empty or null key or value are dropped without notice.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params2.add(new NameValuePair(key, value));
        }
    }

    @Override
    protected String getPath() {
        return "/rpcagent/hands/shake";
    }

    @Override
    public boolean onEndRequest() {
        return true;
    }

    @Override
    public boolean onStartRequest() {
        return true;
    }

    @Override
    public boolean zip() {
        return false;
    }
}
