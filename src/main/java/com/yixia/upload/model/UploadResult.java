/*
 * Extends the upload result with the checks used for storage uploads. parseBody fills the shared
 * error and status fields and, when the reply has a "ret" flag, records it along with any nested
 * error message. httpCode and etag are not set by this class; they are public fields filled from
 * outside. isSuccess, matchesEtag and isRetryable decide from ret when it is present, and
 * otherwise from the HTTP code and etag.
 */
package com.yixia.upload.model;

import android.util.Log;

import com.yixia.upload.FileLogger;
import com.yixia.upload.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResult extends BaseUploadResult{
	
	private boolean hasRet;
	private boolean ret;
	public String etag;
	
	public UploadResult(String url, String method, long startTime) {
		super(url, method, startTime);
	}
	
	public void parseBody(String httpBody) {
		this.httpBody = httpBody;
		try {
			if(StringUtil.isNotEmpty(this.httpBody)) {
				responseJson = new JSONObject(this.httpBody);
				if(responseJson != null) {
					if(responseJson.has("error_code")) {
						errorCode = responseJson.optInt("error_code");
						errorMessage = responseJson.optString("error");
					} else {
						status = responseJson.optInt("status");
						statusMessage = responseJson.optString("msg");
					}
					
					if(responseJson.has("ret")) {
						hasRet = true;
						ret = responseJson.optBoolean("ret");
						
						if(responseJson.has("error")) {
							// the "error" entry is an object carrying the message
							JSONObject errorObj = responseJson.optJSONObject("error");
							if(errorObj != null) {
								errorMessage = errorObj.optString("message");
							}
						}

					}
				}
			}
		} catch (JSONException e) {
            Log.e("UploadResult","UploadResult",e);
		}
	}

	@Override
	public boolean isSuccess() {
		boolean success = httpCode == 200 ? true : false;
		
		if(success) {
			if(hasRet) {
				success = ret ? true : false;
			} else if(StringUtil.isEmpty(etag)) { 
				return false;
			}
		}
		
		return success;
	}
	
	public boolean matchesEtag(String fromServerEtag) {
		boolean matches = httpCode == 200 ? true : false;
		
		if(matches) {
			if(hasRet) {
				matches = ret ? true : false;
			} else if(StringUtil.isNotEmpty(fromServerEtag) && StringUtil.isNotEmpty(etag)) {
				// Example: a 200 with no ret flag, etag "abc" and server etag "abc" matches; if
				// either etag is empty, the result is false.
				matches = fromServerEtag.equals(etag);
			} else {
				matches = false;
			}
		}
		
		return matches;
	}
	
	@Override
	public boolean isRetryable() {
		if(hasRet) {
			return ret ? true : false;
		} else if(httpCode == 408) {
			return true;
		} else if(httpCode >= 400 && httpCode < 500) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public FileLogger.ReportData toReportData() {
		FileLogger.ReportData data = super.toReportData();
		
		if(data != null && data.extra != null) {
			// String concatenation writes a missing etag as "&etag=null".
			data.extra+= "&etag=" + etag;
		}
		
		return data;
	}
}
