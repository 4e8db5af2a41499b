/*
 * Fetches the message list from a signed endpoint with no parameters of its own, and decodes the
 * reply into a MessageInfoBean inside a ResponseBean.
 */
package com.yixia.hetun.api.message;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.bean.message.MessageInfoBean;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class MessageListRequest extends ApiRequest<MessageInfoBean> {

    @Override
    public void parseResponseBody(Reader reader) {
        // The TypeToken keeps the nested generic type that Gson needs.
        Type type = new TypeToken<ResponseBean<MessageInfoBean>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    @Override
    protected String getSuffix() {
        return "/message/api/list";
    }
}
