/*
 * Result of a modify request that reads the channel and, when the response carries a mission
 * object, its message and price. It fills these only for a parsed item with HTTP 200 and error
 * code 0.
 */
package com.yixia.upload.model;

import com.yixia.upload.util.HttpRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class UploadModifyResult extends UploadResult {
	public String missionMsg;
	public double missionPrice;
	public String channel;

	public UploadModifyResult(HttpRequest httpRequest, String httpUrl, String httpBody,
			long httpCode, HashMap<String, Object> headers) {
		super(httpRequest, httpUrl, httpBody, httpCode, headers);
		if (item != null && this.httpCode == 200 && this.errorCode == 0) {
			channel = item.optString("channel");
			if (item.has("mission")) {
				JSONObject mission = item.optJSONObject("mission");
				if (mission != null) {
					missionMsg = mission.optString("msg");
					// optDouble yields NaN when the price key is absent.
					missionPrice = mission.optDouble("price");
				}
			}
		}
	}
}
