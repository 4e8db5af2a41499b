/*
 * Files a signed report against a target and keeps the reply with untyped Object data.
 */
package com.yixia.hetun.api.general;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class ReportRequest extends ApiRequest<Object> {

    @Override
    public void parseResponseBody(Reader reader) {
        Type type = new TypeToken<ResponseBean<Object>>() {
        }.getType();
        response = GsonFactory.createGson().fromJson(reader, type);
    }

    /**
     * Sets all five report fields in one call: the remark argument is sent under content, rtype
     * and the target id go as decimal strings, and rctype is fixed at 2.
     */
    public void setReportInfo(String remark, int rtype, long to) {
        addParam("content", remark);
        addParam("rctype", "2");
        addParam("rtype", String.valueOf(rtype));
        addParam("remark", "");
        addParam("to", String.valueOf(to));
    }

    @Override
    protected String getSuffix() {
        return "/video/api/report";
    }
}
