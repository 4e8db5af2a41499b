/*
 * Collects the outcome of one HTTP upload call and turns it into a FileLogger report. The
 * request-based constructor reads the body, content length and status code from an HttpRequest,
 * resolves the server address and flattens the parameters into a query string. For a 200 reply
 * with a body, it parses the JSON into either error_code/error or status/msg. Failures along the
 * way do not throw; their messages accumulate in requestError and end up in the report's extra
 * text. The lighter constructor records only url, method, start time and address, and leaves the
 * HTTP fields unset.
 */
package com.yixia.upload.model;

import android.util.Log;

import com.yixia.upload.FileLogger;
import com.yixia.upload.UploadConfig;
import com.yixia.upload.util.HttpRequest;
import com.yixia.upload.util.StringUtil;

import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseUploadResult {
	public int errorCode = 0;
	public int status;
	public String statusMessage;

	public String httpBody;
	public String errorMessage;
	public int httpCode;
	public String url;
	public String method;
	public long startTime;
	public String serverIp;
	public String queryString;
	public int contentLength;
	
	/**
	 * Starts empty so toReportData can tell whether any step failed. Each failure adds
	 * "&name=message", so it reads as extra parameters after the query string.
	 */
	private String requestError = "";

	protected JSONObject responseJson;

	public BaseUploadResult() {

	}

	public BaseUploadResult(HttpRequest request, String url, String method, long startTime, HashMap<String, Object> params) {
		try {
			httpBody = request.body();
            Log.e("MM", "httpBody=" + httpBody);
            contentLength = request.getConnection().getContentLength();
			httpCode = request.code();

            Log.d("UploadResult", "&&:httpBody = " + httpBody + " httpCode =" + httpCode);
		} catch (Exception e) {
			e.printStackTrace();
            Log.e("UploadResult","UploadResult",e);
			if (e != null) {
				requestError = "&httpError=" + e.getMessage();
			}
        }
		
		this.startTime = startTime;
		this.url = url;
		this.method = method;

		try {
			// A configured server address takes precedence; otherwise the url's host is resolved
			// by DNS. A malformed url or unknown host throws, and the message is recorded under
			// requestIP.
			serverIp = UploadConfig.getServerIp() != null ? UploadConfig.getServerIp() : InetAddress.getByName(new URL(url).getHost()).getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
            Log.e("UploadResult","UploadResult",e);
			if (e != null) {
				requestError += "&requestIP=" + e.getMessage();
			}
		}

		buildQueryString(params);

		if (httpCode == 200 && StringUtil.isNotEmpty(httpBody)) {
			try {
				responseJson = new JSONObject(httpBody);
				if (responseJson.has("error_code")) {
					errorCode = responseJson.optInt("error_code");
					errorMessage = responseJson.optString("error");
				} else {
					status = responseJson.optInt("status");
					statusMessage = responseJson.optString("msg");
				}
			} catch (JSONException e) {
				e.printStackTrace();
                Log.e("UploadResult","UploadResult",e);
			}
		}
	}

	public BaseUploadResult(String url, String method, long startTime) {
		this.url = url;
		this.startTime = startTime;
		this.method = method;

		try {
			serverIp = UploadConfig.getServerIp() != null ? UploadConfig.getServerIp() : InetAddress.getByName(new URL(url).getHost()).getHostAddress();
		} catch (Exception e) {
            Log.e("UploadResult","UploadResult",e);
			if (e != null) {
				requestError = "&requestIP=" + e.getMessage();
			}
		}
	}

	public <T> void buildQueryString(HashMap<String, T> params) {
		if (params != null && params.size() > 0) {
			StringBuffer sb = new StringBuffer();

			for (String key : params.keySet()) {
				sb.append("&");
				sb.append(key);
				sb.append("=");
				sb.append(params.get(key));
			}

			// Every pair is prefixed with "&", so dropping the first character turns e.g. {a=1,
			// b=2} into "a=1&b=2", in HashMap iteration order.
			queryString = sb.substring(1);
		} else {
			queryString = "";
		}
	}

	public boolean isSuccess() {
		return httpCode == 200 && errorCode == 0;
	}

	public boolean isRetryable() {
		return errorCode == 26910;
	}
	
	public FileLogger.ReportData toReportData() {
		FileLogger.ReportData data = new FileLogger.ReportData();
		
		data.serverIp = serverIp;
		data.requestLine = method + " " + url;
		data.httpCode = httpCode;
		data.responseBody = httpBody;
		data.startTime = startTime;
		data.endTime = System.currentTimeMillis();
		data.costTime = data.endTime - data.startTime;
		
		if (StringUtil.isNotEmpty(requestError)) {
			data.extra = queryString + requestError;
		} else {
			data.extra = queryString;
		}
		
		data.contentLength = contentLength;
		
		return data;
	}
}
