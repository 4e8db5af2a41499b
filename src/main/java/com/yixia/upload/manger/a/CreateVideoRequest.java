/*
 * Builds the signed create-video call. addVideoParams puts the eight metadata values under fixed
 * keys, and parseResponseBody turns the reply into a ResponseBean of CreateVideoBean stored in the
 * inherited response field.
 */
package com.yixia.upload.manger.a;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.library.api.ApiRequest;
import com.yixia.upload.manger.bean.CreateVideoBean;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class CreateVideoRequest extends ApiRequest<CreateVideoBean> {

    @Override
    public void parseResponseBody(Reader reader) {
        Type type = new TypeToken<ResponseBean<CreateVideoBean>>() {}.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
        Log.d("","");
    }
    /**
     * All eight arguments are String, so swapping two of them compiles and silently sends each
     * value under the other's key.
     */
    public void addVideoParams(String title,String cover,String linkurl,String
            scid,String type,String desc,String duration,String tags){
        addParam("title",title);
        addParam("cover",cover);
        addParam("linkurl",linkurl);
        addParam("scid",scid);
        addParam("type",type);
        addParam("desc",desc);
        addParam("duration",duration);
        addParam("tags",tags);
    }

    @Override
    protected String getSuffix() {
        return "/video/api/create_video";
    }
}
