/*
 * Form request that creates a video record on the server. The caller sets the form fields through
 * setParam, the base FormTask sends them to the path returned by getPath, and onRequestResult
 * parses the JSON reply into the inherited responseBean.
 */
package com.yixia.upload.manger.request;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.network.TaskProperty;
import com.yixia.hetun.library.network.FormTask;
import com.yixia.upload.manger.bean.CreateVideoBean;

import java.io.Reader;
import java.lang.reflect.Type;

@TaskProperty(s = "com.yixia.hetun", m = "default")
public class CreateVideoTask extends FormTask<CreateVideoBean> {

	@Override
	public void onRequestResult(final Reader reader) {
		// The anonymous TypeToken subclass keeps the full generic type past erasure, so Gson
		// builds the nested CreateVideoBean inside ResponseBean.
		Type type = new TypeToken<ResponseBean<CreateVideoBean>>() {
		}.getType();
		responseBean = GsonFactory.createGson().fromJson(reader, type);
		Log.d("", "");
	}

	/**
	 * Each argument is sent as a form field under the name shown, with duration passed as a
	 * string.
	 */
	public void setParam(String title, String cover, String linkurl, String scid, String type,
			String desc, String duration, String tags) {
		addParams("title", title);
		addParams("cover", cover);
		addParams("linkurl", linkurl);
		addParams("scid", scid);
		addParams("type", type);
		addParams("desc", desc);
		addParams("duration", duration);
		addParams("tags", tags);
	}

	@Override
	protected String getPath() {
		return "/video/api/create_video";
	}

}
