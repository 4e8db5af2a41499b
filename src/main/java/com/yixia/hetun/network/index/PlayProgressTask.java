/*
 * Reports how far a member has watched a video to the report_progress path. The start method
 * stores the member id, video id, progress and finish state as string parameters through
 * addSParams, and onRequestResult turns the reply into a ResponseBean wrapping a ResponseDataBean
 * of Object.
 */
package com.yixia.hetun.network.index;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.network.TaskProperty;
import com.yixia.hetun.library.network.FormTask;

import java.io.Reader;
import java.lang.reflect.Type;

@TaskProperty(m = "default", s = "com.yixia.hetun")
public class PlayProgressTask extends FormTask<ResponseDataBean<Object>> {

    @Override
    public void onRequestResult(Reader reader) {
        // The anonymous TypeToken subclass keeps the full nested generic type, which a plain Class
        // cannot carry after erasure, so Gson can build the inner beans.
        Type type = new TypeToken<ResponseBean<ResponseDataBean<Object>>>() {
        }.getType();
        this.responseBean = GsonFactory.createGson().fromJson(reader, type);
    }

    /**
     * Only adds the four parameters; numbers are turned into decimal strings, and state is sent
     * under the finish_flag key.
     */
    public void start(long memberId, String videoId, long progress, int state) {
        addSParams("member_id", String.valueOf(memberId));
        addSParams("video_id", videoId);
        addSParams("progress", String.valueOf(progress));
        addSParams("finish_flag", String.valueOf(state));
    }

    @Override
    protected String getPath() {
        return "/video/api/report_progress";
    }
}
