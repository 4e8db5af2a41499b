/*
 * Fetches the tag list from the get_tags path and parses the reply into a ResponseBean wrapping a
 * ResponseDataBean of SortBean. The task adds no request parameters of its own.
 */
package com.yixia.hetun.network.index;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.network.TaskProperty;
import com.yixia.hetun.bean.SortBean;
import com.yixia.hetun.library.network.FormTask;

import java.io.Reader;
import java.lang.reflect.Type;

@TaskProperty(m = "default", s = "com.yixia.hetun")
public class SortListTask extends FormTask<ResponseDataBean<SortBean>> {

    @Override
    public void onRequestResult(Reader reader) {
        // The TypeToken keeps the nested generic type so Gson can build SortBean items rather than
        // plain maps.
        Type type = new TypeToken<ResponseBean<ResponseDataBean<SortBean>>>() {
        }.getType();

        this.responseBean = GsonFactory.createGson().fromJson(reader, type);
    }

    @Override
    protected String getPath() {
        return "/video/api/get_tags";
    }
}
