/*
 * Fetches the list of video tags from get_tags_list and parses the reply into a ResponseBean whose
 * payload is a bare List of VideoTag. No request parameters are added here.
 */
package com.yixia.hetun.network.publish;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.network.TaskProperty;
import com.yixia.hetun.bean.VideoTag;
import com.yixia.hetun.library.network.FormTask;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

@TaskProperty(m = "default", s = "com.yixia.hetun")
public class VideoTagListTask extends FormTask<List<VideoTag>> {

    @Override
    public void onRequestResult(Reader reader) {
        // Unlike the index tasks, there is no ResponseDataBean layer, so the reply's data must be
        // a JSON array of tag objects.
        Type type = new TypeToken<ResponseBean<List<VideoTag>>>() {
        }.getType();

        this.responseBean = GsonFactory.createGson().fromJson(reader, type);
        Log.d("tag", "");
    }

    @Override
    protected String getPath() {
        return "/video/api/get_tags_list";
    }
}
