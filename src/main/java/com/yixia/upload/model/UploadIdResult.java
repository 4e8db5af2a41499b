/*
 * Result of the request that starts an upload. Fields are read from the parsed response item only
 * when it exists, the HTTP code is 200 and the error code is 0, so on failure they keep their
 * defaults. org.json's opt getters give "" or 0 for keys that are absent. The shorter constructor
 * reads a subset, omitting uploadId, base_storage and chunkSize, and passes no headers.
 */
package com.yixia.upload.model;

import android.util.Log;

import com.yixia.upload.util.HttpRequest;

import java.util.HashMap;

public class UploadIdResult extends UploadResult {
	public String scid;
	public String server;
	public long createTime;
	public long expireTime;
	public String uploadId;
	public String base_storage;
	public int chunkSize;

	// 媒体类型token
	public String mediaToken;
	// 图片类型token
	public String imageToken;
	// 文件key
	public String imageKey;
	// 文件key
	public String mediaKey;

	public UploadIdResult() {
	}

	public UploadIdResult(HttpRequest httpRequest, String httpUrl, String httpBody,
			long httpCode, HashMap<String, Object> headers) {
		super(httpRequest, httpUrl, httpBody, httpCode, headers);

		if (item != null && this.httpCode == 200 && this.errorCode == 0) {
			Log.e("[miaopai]UploadIdResult", "create:scid=" + item.optString("scid"));
			this.scid = item.optString("scid");
			this.server = item.optString("server");
			this.createTime = item.optLong("createTime");
			this.expireTime = item.optLong("expireTime");
			this.uploadId = item.optString("uploadId");
			this.base_storage = item.optString("base_storage");
			this.chunkSize = item.optInt("chunkSize");
			this.mediaToken = item.optString("media_token");
			this.imageToken = item.optString("image_token");
			this.imageKey = item.optString("image_key");
			this.mediaKey = item.optString("media_key");
		}
		// These logs run whether or not the fields were filled, so a failed response logs
		// base_storage as null.
		Log.e("[miaopai]UploadIdResult", "base_storage = " + base_storage);
		// tokens are masked so they never reach the log
		Log.e("[miaopai]UploadIdResult", "mediaToken = " + (mediaToken == null ? null : "***"));
		Log.e("[miaopai]UploadIdResult", "imageToken = " + (imageToken == null ? null : "***"));
	}

	/**
	 * Leaves chunkSize at 0, so getChunkSize falls back to 131072 for results built here.
	 */
	public UploadIdResult(HttpRequest httpRequest, String httpUrl, String httpBody,
			long httpCode) {
		super(httpRequest, httpUrl, httpBody, httpCode, null);
		Log.e("UploadIdResult", "oken401过期更新七牛上传token<图片和视频>");
		if (item != null && this.httpCode == 200 && this.errorCode == 0) {

			Log.e("[miaopai]UploadIdResult", "create:scid=" + item.optString("scid"));
			this.scid = item.optString("scid");
			this.server = item.optString("server");
			this.createTime = item.optLong("createTime");
			this.expireTime = item.optLong("expireTime");
			this.mediaToken = item.optString("media_token");
			this.imageToken = item.optString("image_token");
			this.imageKey = item.optString("image_key");
			this.mediaKey = item.optString("media_key");
		}
	}

	public int getChunkSize() {
		// Server chunk sizes of 1024 or less, including a missing value read as 0, fall back to
		// 131072; 4096 is used as is.
		return chunkSize > 1024 ? chunkSize : 131072;
	}
}
