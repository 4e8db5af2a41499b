/*
 * Mutable holder for one upload's key, video and cover file paths, video length and title, with a
 * getter and setter per field; the field names match the key, videoPath, coverPath, videoLength
 * and title columns in YiXiaUploadProvider.
 */
package com.yixia.upload.manger;

public class YiXiaUploadBean {
	private String key;
	private String videoPath;
	private String coverPath;
	private int videoLength;
	private String title;

	public String getKey() {
		return key;
	}

	public void setKey(final String key) {
		this.key = key;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(final String videoPath) {
		this.videoPath = videoPath;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(final String coverPath) {
		this.coverPath = coverPath;
	}

	public int getVideoLength() {
		return videoLength;
	}

	public void setVideoLength(final int videoLength) {
		this.videoLength = videoLength;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(final String title) {
		this.title = title;
	}
}
