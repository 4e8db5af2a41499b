/*
 * Asks the signed version-check endpoint for update details and decodes them into a
 * CheckVersionBean inside a ResponseBean.
 */
package com.yixia.hetun.api.general;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.bean.CheckVersionBean;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;
import java.lang.reflect.Type;

@SignedApi(service = "com.yixia.hetun", method = "default")
public class CheckVersionRequest extends ApiRequest<CheckVersionBean> {

    @Override
    public void parseResponseBody(Reader reader) {
        Type type = new TypeToken<ResponseBean<CheckVersionBean>>() {
        }.getType();
        // The sibling requests call GsonFactory, but this parse uses the gson field that the
        // parent class provides.
        response = gson.fromJson(reader, type);
    }

    @Override
    protected String getSuffix() {
        return "/common/api/check_version";
    }
}
