/*
 * Result of the part-merge request, reading the image, media URL and scid from a successful
 * response (item present, HTTP 200, error code 0).
 */
package com.yixia.upload.model;

import com.yixia.upload.util.HttpRequest;

import java.util.HashMap;

public class UploadPartMergeResult extends UploadResult {
	public String scid;
	public String img;
	public String media_url;

	public UploadPartMergeResult(HttpRequest httpRequest, String httpUrl, String httpBody,
			long httpCode, HashMap<String, Object> headers) {
		super(httpRequest, httpUrl, httpBody, httpCode, headers);

		if (item != null && this.httpCode == 200 && this.errorCode == 0) {
			this.img = item.optString("img");
			this.media_url = item.optString("media_url");
			this.scid = item.optString("scid");
		}
	}

}
