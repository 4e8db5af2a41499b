/*
 * Reports a read time for a message type to a signed endpoint and keeps the reply as a
 * ResponseBean with String data.
 */
package com.yixia.hetun.api.message;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class ReportReadTimeRequest extends ApiRequest<String> {

    @Override
    public void parseResponseBody(Reader reader) {
        Type type = new TypeToken<ResponseBean<String>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    /**
     * Both values go out as decimal strings under type and timestamp, and nothing here converts
     * the timestamp, so it is sent in whatever unit the caller passes.
     */
    public void setReadInfo(int type, long timestamp) {
        addParam("type", String.valueOf(type));
        addParam("timestamp", String.valueOf(timestamp));
    }

    @Override
    protected String getSuffix() {
        return "/message/api/reportReadTime";
    }
}
