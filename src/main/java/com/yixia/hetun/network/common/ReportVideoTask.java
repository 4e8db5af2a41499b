/*
 * Form request that files a report. start fills five parameters: rctype is always 2 and remark is
 * always empty, while content, the report type and the target id come from the caller. Only the
 * response envelope is read, so the payload type is Object.
 */
package com.yixia.hetun.network.common;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.network.TaskProperty;
import com.yixia.hetun.library.network.FormTask;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * 举报
 */
@TaskProperty(m = "default", s = "com.yixia.hetun")
public class ReportVideoTask extends FormTask<Object> {

    @Override
    public void onRequestResult(Reader reader) throws Exception {
        Type type = new TypeToken<ResponseBean<Object>>() {
        }.getType();
        responseBean = GsonFactory.createGson().fromJson(reader, type);
    }

    @Override
    protected String getPath() {
        return "/video/api/report";
    }

    public void start(String content, int reportType, long to) {
        addParams("content", content);
        addParams("rctype", "2");
        // Numbers are sent as decimal strings, so a report type of 3 and a target of 42 become "3"
        // and "42".
        addParams("rtype", String.valueOf(reportType));
        addParams("remark", "");
        addParams("to", String.valueOf(to));
    }


}
