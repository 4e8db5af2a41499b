/*
 * Base class for the third-party loaders here. sendRequest performs a blocking GET with the given
 * parameters and returns the body text, so each loader calls it from a worker thread.
 */
package com.yixia.login.oauth;

import com.yixia.base.http.OkHttpExecutor;
import com.yixia.base.request.param.Param;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第三方openApi请求
 *
 */
public abstract class OpenApiRequest {

	public String sendRequest(final String url, final List<Param> args) {
		try {
			final Map<String, String> params = new HashMap<String, String>();

			// A null list sends no parameters, and a repeated name keeps only its last value
			// because the map overwrites it.
			if (args != null) {
				for (final Param node : args) {
					params.put(node.getName(), node.getValue());
				}
			}
			OkHttpExecutor exectuor = new OkHttpExecutor();
			return exectuor.getWithParams(url, params, null).string();
		} catch (Exception e) {
			// Any failure is printed and reported as a null return.
			e.printStackTrace();
		}
		return null;
	}

}
