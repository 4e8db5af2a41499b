/*
 * Result of uploading one part, whose body is parsed after construction through updateHttpBody.
 * Success and retry decisions come first from a boolean "ret" field when the body has one,
 * otherwise from the HTTP code and the etag, which the caller assigns to the public field. The
 * buildLog methods extend the base log entry with the etag and an expected error part count.
 */
package com.yixia.upload.model;

import android.util.Log;

import com.yixia.upload.UploadLogHelper;
import com.yixia.upload.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPartResult extends UploadResult {

	public String etag;
	private boolean hasRetFlag;
	private boolean retValue;

	/**
	 * The body is not parsed here; call updateHttpBody to fill item and the flags.
	 */
	public UploadPartResult(final String httpUrl, final String httpBody, final long httpCode) {
		super(httpUrl, httpBody, httpCode);
	}

	public void updateHttpBody(String httpBody) {
		this.httpBody = httpBody;
		try {
			if (StringUtils.isNotEmpty(this.httpBody)) {
				this.item = new JSONObject(httpBody);
				if (this.item != null) {
					// A body with error_code sets the error fields; otherwise status and msg are
					// read instead.
					if (this.item.has("error_code")) {
						this.errorCode = this.item.optInt("error_code");
						this.errorMessage = this.item.optString("error");
					} else {
						this.status = this.item.optInt("status");
						this.msg = this.item.optString("msg");
					}
					if (this.item.has("ret")) {
						this.hasRetFlag = true;
						boolean b = this.item.optBoolean("ret");
						this.retValue = b;
						// With a ret field, an "error" object's message replaces any errorMessage
						// set above.
						if (this.item.has("error")) {
							JSONObject erroObj = this.item.optJSONObject("error");
							if (erroObj != null) {
								this.errorMessage = erroObj.optString("message");
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			// Fields assigned before the JSON failure stay as they were set.
			Log.e("UploadResult", "UploadResult", e);
		}

	}

	@Override
	public boolean ok() {
		// HTTP 200 alone is not enough: the ret value decides if present, otherwise a non-empty
		// etag counts as success.
		if (this.httpCode == 200) {
			if (this.hasRetFlag) {
				return this.retValue;
			} else {
				return !StringUtils.isEmpty(this.etag);
			}
		} else {
			return false;
		}
	}

	public boolean isEtag(String responseEtag) {
		if (this.httpCode == 200) {
			if (this.hasRetFlag) {
				return this.retValue;
			} else {
				// Without a ret field, both etags must be non-empty and equal, so a missing etag
				// on either side gives false.
				if (StringUtils.isNotEmpty(responseEtag) && StringUtils.isNotEmpty(etag)) {
					return responseEtag.equals(etag);
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
	}

	@Override
	public boolean retry() {
		if (hasRetFlag) {
			return retValue;
		}
		// Without a ret field, 408 and any code outside 400 to 499 allow a retry: 503 or 200 gives
		// true, 404 gives false.
		return this.httpCode == 408 || (this.httpCode < 400 || this.httpCode >= 500);
	}

	@Override
	public UploadLogHelper.RequestInfo buildLog() {
		UploadLogHelper.RequestInfo requestInfo = super.buildLog();
		if (requestInfo != null && requestInfo.extra != null) {
			// Added only when the base entry exists and already has extra text.
			requestInfo.extra += "&etag=" + this.etag;
		}
		return requestInfo;
	}

	public UploadLogHelper.RequestInfo buildLog(int expectedErrorPartCount) {
		// Builds on the etag version above, so the extra text ends with "&etag=...&partCount=N".
		UploadLogHelper.RequestInfo requestInfo = buildLog();
		if (requestInfo != null && requestInfo.extra != null) {
			requestInfo.extra += "&partCount=" + expectedErrorPartCount;
			return requestInfo;
		}
		return requestInfo;
	}

}
