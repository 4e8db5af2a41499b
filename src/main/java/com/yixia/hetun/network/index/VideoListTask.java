/*
 * Fetches a video list from get_video_list and parses the reply into a ResponseBean wrapping a
 * ResponseDataBean of VideoBean. The nested VideoListResponseListener lets callers keep the
 * SortBean and the refresh flag that a request was made with next to the callback that receives
 * its result.
 */
package com.yixia.hetun.network.index;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.network.BasicTask;
import com.yixia.base.network.TaskProperty;
import com.yixia.hetun.bean.SortBean;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.network.FormTask;

import java.io.Reader;
import java.lang.reflect.Type;

@TaskProperty(m = "default", s = "com.yixia.hetun")
public class VideoListTask extends FormTask<ResponseDataBean<VideoBean>> {

    @Override
    public void onRequestResult(Reader reader) {
        // The TypeToken keeps the nested generic type so Gson can build the VideoBean items.
        Type type = new TypeToken<ResponseBean<ResponseDataBean<VideoBean>>>() {
        }.getType();

        this.responseBean = GsonFactory.createGson().fromJson(reader, type);
    }

    @Override
    protected String getPath() {
        return "/video/api/get_video_list";
    }

    public void setParams() {

    }

    /**
     * Abstract listener that takes the SortBean and refresh flag in its constructor and keeps them
     * in protected fields, so subclasses can read them when the response arrives.
     */
    public static abstract class VideoListResponseListener implements BasicTask.ResponseListener<ResponseDataBean<VideoBean>> {
        protected SortBean sortBean;
        protected boolean isRefresh;

        public VideoListResponseListener(SortBean bean, boolean refresh) {
            sortBean = bean;
            isRefresh = refresh;
        }
    }
}
