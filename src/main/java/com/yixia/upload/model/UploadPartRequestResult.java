/*
 * Result of the request made before uploading a part, reading restart, uploadId, url and host from
 * a successful response (item present, HTTP 200, error code 0).
 */
package com.yixia.upload.model;

import com.yixia.upload.util.HttpRequest;

import java.util.HashMap;

public class UploadPartRequestResult extends UploadResult {
	public int restart;
	// 上传ID
	public String uploadId;
	// 上传URL
	public String uploadUrl;
	public String md5;
	public String host;

	public UploadPartRequestResult(HttpRequest httpRequest, String httpUrl, String httpBody,
			long httpCode, HashMap<String, Object> headers, String md5) {
		super(httpRequest, httpUrl, httpBody, httpCode, headers);

		if (item != null && this.httpCode == 200 && this.errorCode == 0) {
			// optInt gives 0 when restart is absent.
			this.restart = item.optInt("restart");
			this.uploadId = item.optString("uploadId");
			this.uploadUrl = item.optString("url");
			this.host = item.optString("host");
		}

		// Stored even when the response failed, since it comes from the caller and not from the
		// body.
		this.md5 = md5;
	}

}
