/*
 * Calls the installed-app endpoint without reading the reply, because a fresh empty ResponseBean
 * replaces any parsing.
 */
package com.yixia.hetun.api;

import com.yixia.base.bean.ResponseBean;
import com.yixia.hetun.library.api.ApiRequest;

import java.io.Reader;

public class InstalledAppRequest extends ApiRequest<Void> {

    @Override
    protected void parseResponseBody(Reader reader) {
        // The reader is never consumed here.
        response = new ResponseBean<Void>();
    }

    @Override
    protected String getSuffix() {
        return "/d/installed_app";
    }
}
