/*
 * Fetches one page of a member's videos from get_member_video_list. The caller sets the member id
 * and page through setParams, and onRequestResult parses the reply into a ResponseBean wrapping a
 * ResponseDataBean of VideoBean.
 */
package com.yixia.hetun.network.index;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.bean.ResponseDataBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.network.TaskProperty;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.network.FormTask;

import java.io.Reader;
import java.lang.reflect.Type;

@TaskProperty(m = "default", s = "com.yixia.hetun")
public class VideoListForMemberTask extends FormTask<ResponseDataBean<VideoBean>> {
    @Override
    public void onRequestResult(Reader reader) throws Exception {
        Type type = new TypeToken<ResponseBean<ResponseDataBean<VideoBean>>>() {
        }.getType();

        this.responseBean = GsonFactory.createGson().fromJson(reader, type);
    }

    /**
     * The page size is always 10, so the caller only picks the page number, such as member 5, page
     * 2, limit 10.
     */
    public void setParams(long memberId, int page) {
        addParams("memberid", String.valueOf(memberId));
        addParams("page", String.valueOf(page));
        addParams("limit", "10");
    }

    @Override
    protected String getPath() {
        return "/video/api/get_member_video_list";
    }
}
