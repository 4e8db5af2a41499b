/*
 * Requests one page of the interactive video list from /video/api/get_interactive_list and parses
 * it into a ResponseDataBean of VideoBean. loadPage must fill the parameters before the request is
 * sent.
 */
package com.yixia.hetun.api.video2;

import com.yixia.base.bean.ResponseBean;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class InteractiveListApi extends ApiRequest<ResponseDataBean<VideoBean>> {

    public InteractiveListApi() {
    }

    /**
     * 选填接口，用于需要解析response的接口
     */
    @Override
    public void parseResponseBody(Reader reader) {
        Type type = new com.google.gson.reflect.TypeToken<ResponseBean<ResponseDataBean<VideoBean>>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    /**
     * The page number comes from the caller and the other two values are fixed. For example,
     * loadPage(2) sends page=2, limit=15 and api_id=32.
     */
    public void loadPage(int page) {
        addParam("page", String.valueOf(page));
        addParam("limit", "15");
        addParam("api_id", "32");
    }

    @Override
    protected String getSuffix() {
        return "/video/api/get_interactive_list";
    }
}
