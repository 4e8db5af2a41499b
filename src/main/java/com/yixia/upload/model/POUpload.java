/*
 * Record of one local upload with metadata, progress, status and sharing flags. Equality and
 * hashing use only _data.
 */
package com.yixia.upload.model;

public class POUpload {

	public long _id;

	public int duration;
	public String thumb;

	public String title;
	public int type;

	public int status;

	public String key;
	public String themeId;
	public String themeTitle;
	public String themeTopic;
	public String themeInfo;

	// 话题
	public String topic;

	public int percent;

	public String _data;

	public String upload_scid;
	public String upload_thumb;
	public int upload_rate;

	public int uploadStauts;

	public boolean showComplateDialog;

	public boolean sendWeibo;

	public boolean sendWeixin;

	public int targetStauts;

	public String location;
	public String locationText;

	@Override
	public boolean equals(Object o) {
		return o != null && this.getClass() == o.getClass() && _data != null
				&& _data.equals(((POUpload) o)._data);
	}

	@Override
	public int hashCode() {
		// Null _data hashes to 0, in line with equals never matching such records.
		return _data == null ? 0 : _data.hashCode();
	}

	@Override
	public String toString() {
		return String.format("[POUpload]thumb:%s duration:%d title:%s key:%s", thumb, duration,
				title, key);
	}

}
