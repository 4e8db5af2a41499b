/*
 * Requests the tag list from /video/api/get_tags_list with no extra parameters and parses the
 * reply into a list of VideoTag.
 */
package com.yixia.hetun.api.tag;

import android.util.Log;

import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.bean.VideoTag;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class TagListApi extends ApiRequest<List<VideoTag>> {

    public TagListApi() {
    }

    /**
     * 选填接口，用于需要解析response的接口
     */
    @Override
    public void parseResponseBody(Reader reader) {
        // The TypeToken keeps the List<VideoTag> element type inside ResponseBean, which Gson
        // would otherwise lose to erasure.
        Type type = new com.google.gson.reflect.TypeToken<ResponseBean<List<VideoTag>>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
        Log.d("tag", "");
    }

    @Override
    protected String getSuffix() {
        return "/video/api/get_tags_list";
    }

}
