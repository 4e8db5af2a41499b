/*
 * Calls the signed message show endpoint with no extra parameters and decodes the reply as a
 * MessagePollBean inside a ResponseBean.
 */
package com.yixia.hetun.api.message;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.bean.message.MessagePollBean;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class MessagePollRequest extends ApiRequest<MessagePollBean> {

    @Override
    public void parseResponseBody(Reader reader) {
        // Gson reads straight from the reader, so the body is parsed as a stream and is not first
        // buffered into a string.
        Type type = new TypeToken<ResponseBean<MessagePollBean>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    @Override
    protected String getSuffix() {
        return "/message/api/show";
    }
}
