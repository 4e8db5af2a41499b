/*
 * Handshake request to /rpcagent/hands/shake. parseResponseBody reads a ResponseBean of
 * ExchangeKeyBean. When the result is 10000, it passes two of the bean's fields to
 * YiXiaSDK.updateKey and updateSession and saves the whole bean as JSON under the preference key
 * yxs.k. addParam drops empty keys and values, and the reply is never inflated.
 */
package com.yixia.base.request.upload;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.yixia.base.YiXiaSDK;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.http.ApiConstants;
import com.yixia.base.http.ApiRequest;
import com.yixia.base.request.param.Param;
import com.yixia.base.network.bean.ExchangeKeyBean;
import com.yixia.base.util.AppPreferences;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HandshakeRequest extends ApiRequest<ExchangeKeyBean> {

  private List<Param> params = new ArrayList<>();

  @Override
  public void parseResponseBody(Reader reader) {
    Type type = new TypeToken<ResponseBean<ExchangeKeyBean>>() {}.getType();
    response = gson.fromJson(reader, type);
    // 10000 is the only result that changes stored state. For any other result, response is still
    // set but nothing is saved.
    if (response.getResult() == 10000) {
      ExchangeKeyBean data = response.getData();
      YiXiaSDK.updateKey(data.getX());
      YiXiaSDK.updateSession(data.getS());
      // The whole bean is saved here, not just the two fields passed to the SDK.
      AppPreferences.getInstance().putStringNow("yxs.k", gson.toJson(data));
    }
  }

  @Override
  protected String getSuffix() {
    return "/rpcagent/hands/shake";
  }

  @Override
  protected String getTimestamp() {
    // Returns the app key constant instead of a time value.
    return ApiConstants.appKey;
  }

  @NonNull
  @Override
  public List<Param> getParams() {
    return params;
  }

  @Override
  public void addParam(String key, String value) {
    // TextUtils.isEmpty treats null and "" the same way, so a param with a missing key or value is
    // silently dropped.
    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
      params.add(new Param(key, value));
    }
  }

  @Override
  public boolean onStartRequest() {
    // With onEndRequest also true, executeSync calls onSuccess after the request.
    return true;
  }

  @Override
  public boolean onEndRequest() {
    return true;
  }

  @Override
  public boolean zip() {
    // Returning false stops handleResponse from inflating the reply.
    return false;
  }
}
