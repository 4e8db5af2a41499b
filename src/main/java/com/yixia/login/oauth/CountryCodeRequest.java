/*
 * Requests the country-code list and parses the reply into a ResponseBean wrapping a list of
 * CountryGroup.
 */
package com.yixia.login.oauth;

import android.util.Log;

import com.yixia.base.bean.ResponseBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.http.SignedApi;
import com.yixia.hetun.library.api.ApiRequest;
import com.yixia.login.bean.CountryGroup;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

@SignedApi(
        service = "com.yixia.hetun",
        method = "default")
public class CountryCodeRequest extends ApiRequest<List<CountryGroup>> {

	@Override
	public void parseResponseBody(Reader reader) {
		// An anonymous TypeToken subclass keeps the full generic type, which erasure would
		// otherwise lose, so Gson can build the nested list.
		Type type = new com.google.gson.reflect.TypeToken<ResponseBean<List<CountryGroup>>>() {
		}.getType();

		response = GsonFactory.createGson().fromJson(reader, type);
		Log.d("", "");
	}

	@Override
	protected String getSuffix() {
		return "/member/api/get_country_code";
	}

}
