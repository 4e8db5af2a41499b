/*
 * Fetches the tag list from a signed endpoint with no parameters of its own, and decodes it as a
 * ResponseDataBean parameterised by TagVideoPage.
 */
package com.yixia.hetun.api.video;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.bean.TagVideoPage;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class TagsRequest extends ApiRequest<ResponseDataBean<TagVideoPage>> {

    @Override
    public void parseResponseBody(Reader reader) {
        // The nested generic type must be captured whole, or Gson could not know the element type
        // inside ResponseDataBean.
        Type type = new TypeToken<ResponseBean<ResponseDataBean<TagVideoPage>>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    @Override
    protected String getSuffix() {
        return "/video/api/get_tags";
    }
}
