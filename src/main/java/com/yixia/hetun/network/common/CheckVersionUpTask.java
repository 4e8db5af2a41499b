/*
 * Form request for the version check endpoint; no parameters are added here, and the JSON reply is
 * parsed into a ResponseBean carrying a CheckVersionBean.
 */
package com.yixia.hetun.network.common;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.network.TaskProperty;
import com.yixia.hetun.bean.CheckVersionBean;
import com.yixia.hetun.library.network.FormTask;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * 版本更新接口
 */
@TaskProperty(m = "default", s = "com.yixia.hetun")
public class CheckVersionUpTask extends FormTask<CheckVersionBean> {

    @Override
    protected String getPath() {
        return "/common/api/check_version";
    }

    @Override
    public void onRequestResult(Reader reader) throws Exception {
        Type type = new TypeToken<ResponseBean<CheckVersionBean>>() {
        }.getType();
        // Uses the inherited gson field instead of calling GsonFactory.createGson() as the other
        // tasks in this package do.
        responseBean = gson.fromJson(reader, type);
    }
}
