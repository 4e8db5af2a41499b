/*
 * Wraps one event's data in a signed request envelope and returns it as JSON text. The four
 * settable fields are copied into every envelope; the token starts unset, so early envelopes are
 * signed without it and later ones, after setToken, add its tail to the signed text.
 */
package com.yixia.statistics;

import android.text.TextUtils;

import com.yixia.base.gson.GsonFactory;
import com.yixia.base.util.HashUtils;
import com.yixia.statistics.model.ReportRequest;

import java.util.Calendar;
import java.util.Locale;

public class PayloadBuilder {
    private String version;
    private String appKey;
    private String deviceId;
    private String token;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Stamps the envelope with the current time in milliseconds, so two calls with the same data
     * give different timestamps and signatures.
     */
    public <T> String buildPayload(String tag,T data){
        ReportRequest<T> request=new ReportRequest<>();
        request.setAppKey(appKey);
        request.setDeviceId(deviceId);
        request.setTag(tag);
        request.setToken(token);
        request.setVersion(version);
        request.setTimestamp(Calendar.getInstance().getTimeInMillis());
        request.setData(data);
        if (TextUtils.isEmpty(token)){
            // The signed text is tag, device id, app key and timestamp run together; for tag
            // "behavior", device id "d1", app key "k" and time 1000 it is "behaviord1k1000".
            request.setSignature(HashUtils.hash(String.format(Locale.CHINA,"%s%s%s%d", request.getTag(), request.getDeviceId(),appKey,request.getTimestamp())));
        }else{
            // once a token is known, its last 6 characters are part of the signed text
            request.setSignature(HashUtils.hash(String.format(Locale.CHINA,"%s%s%s%d%s", request.getTag(), request.getDeviceId(), appKey,request.getTimestamp(),token.substring(token.length()-6))));
        }
        return GsonFactory.createGson().toJson(request);
    }
}
