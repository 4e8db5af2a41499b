/*
 * Builds one signed JSON log record. The setters store the app key, device id, token and version,
 * and createLog copies them into a BodyBean with a tag, the current time and a payload, signs the
 * record and serializes it with Gson. Call the setters before createLog, since any value not yet
 * set is written as null.
 */
package com.yixia.statistics;

import android.text.TextUtils;

import com.yixia.base.gson.GsonFactory;
import com.yixia.base.utils.MD5;
import com.yixia.statistics.bean.BodyBean;

import java.util.Calendar;
import java.util.Locale;

public class LogWorkshop {

    private String version;
    private String deviceId;
    private String appKey;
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

    public <T> String createLog(String tag, T t) {
        BodyBean<T> bean = new BodyBean<>();
        bean.setAppKey(this.appKey);
        bean.setDeviceId(this.deviceId);
        bean.setTag(tag);
        bean.setToken(this.token);
        bean.setVersion(this.version);
        bean.setTime(Calendar.getInstance().getTimeInMillis());
        bean.setData(t);
        String sig;
        // The signature input joins tag, device id, app key and millisecond time. With a token,
        // its last six characters are appended, so the token needs at least six characters.
        // Example: tag "play", id "d1", key "k", time 1000 and token "abcdefgh" give
        // "playd1k1000cdefgh", which is then MD5-encoded.
        if (TextUtils.isEmpty(this.token)) {
            sig = String.format(Locale.CHINA, "%s%s%s%d",
                    bean.getTag(), bean.getDeviceId(), this.appKey, bean.getTime());
        } else {
            sig = String.format(Locale.CHINA, "%s%s%s%d%s",
                    bean.getTag(), bean.getDeviceId(), this.appKey, bean.getTime(), token.substring(token.length() - 6));
        }
        bean.setSignature(MD5.encode(sig));
        return GsonFactory.createGson().toJson(bean);
    }

}
