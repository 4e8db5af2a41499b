/*
 * Result of a remove request, reading the scid from a successful response.
 */
package com.yixia.upload.model;

import com.yixia.upload.util.HttpRequest;

import java.util.HashMap;

public class UploadRemoveResult extends UploadResult {

	public String scid;

	public UploadRemoveResult(HttpRequest httpRequest, String httpUrl, String httpBody,
			long httpCode, HashMap<String, Object> headers) {
		super(httpRequest, httpUrl, httpBody, httpCode, headers);
		if (item != null && this.httpCode == 200 && this.errorCode == 0) {
			scid = item.optString("scid");
		}
	}

	@Override
	public boolean ok() {
		// Error code 26904 counts as success alongside 0, as long as the HTTP code is 200.
		return this.httpCode == 200 && (this.errorCode == 0 || this.errorCode == 26904);
	}
}
