/*
 * Describes one object to upload: the local file, its size and display data, the target bucket and
 * key, and the storage backend. It also holds chunk and thread settings for multipart transfer,
 * retries, an auth token, and the progress callbacks of S3Client types. The constructor fixes the
 * file, size, priority and public flag; everything else is set afterwards through setters. Chunk
 * size has a fallback applied when it is read.
 */
package com.yixia.upload.model;

import com.yixia.upload.s3.S3Client;

import java.io.File;

public class PutObjectRequest {

    public enum STORAGE_TYPE{
        s3, weibo, qiniu
    }

	private String displayName;
	private String filePath;
	private String description;
	private String mimeType;
	private String bucketName;
	private String objectKey;
	private String storageType;
	private int width;
	private int height;
	private int priority;
	private int rotation;
	/**
	 * Starts at -1 rather than 0, so a request that never had setErrorCode called can be told
	 * apart from one given code 0.
	 */
	private int errorCode = -1;
	private int chunkSize;
	private boolean multipart;
	private int threadCount;
	private long fileSize;
	private int maxRetries;
	private String authToken;
	private boolean publicAccess = false;
	private S3Client.ProgressCallback uploadServer;
	private S3Client.ProgressListener uploadTarget;
	private String uploadUrl;

	public PutObjectRequest(String displayName, String filePath, long fileSize, int priority, boolean publicAccess) {
		this.displayName = displayName;
		this.filePath = filePath;
		this.description = "";
		// New requests start at 480 by 480 with rotation 0 and an empty description. There is no
		// setter for size or rotation, so those stay fixed for the object's life.
		this.width = 480;
		this.height = 480;
		this.rotation = 0;
		this.priority = priority;
		this.fileSize = fileSize;

		this.publicAccess = publicAccess;
	}

	public boolean isMultipart() {
		return multipart;
	}

	public void setMultipart(boolean multipart) {
		this.multipart = multipart;
	}

	public int getThreadCount() {
		return threadCount;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	public int getMaxRetries() {
		return maxRetries;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getAuthToken() {
		return this.authToken;
	}

	public void setObjectKey(String objectKey) {
		this.objectKey = objectKey;
	}

	public String getObjectKey() {
		return this.objectKey;
	}

	public void setErrorCode(int code) {
		this.errorCode = code;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setBucketName(String name) {
		this.bucketName = name;
	}

	public String getBucketName() {
		return this.bucketName;
	}

	public int getErrorCode() {
		return this.errorCode;
	}

	public String getFilePath() {
		return this.filePath;
	}

    /**
     * Keeps only the last path segment, e.g. "/sdcard/clip/a.mp4" gives "a.mp4"; filePath must be
     * non-null, since File rejects a null path.
     */
    public String getFileNameFromPath() {
        File file = new File(this.filePath);
        return file.getName();
    }

    public String getDisplayName() {
		return this.displayName;
	}

	public String getDescription() {
		return this.description;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	public int getPriority() {
		return this.priority;
	}

	public int getRotation() {
		return this.rotation;
	}

	public int getChunkSize() {
		// Values of 1024 or less, including the unset 0, fall back to 131072 bytes; e.g.
		// setChunkSize(512) reads back as 131072, while 2048 reads back as 2048.
		return chunkSize > 1024 ? chunkSize : (128 * 1024); // 128K
	}

	public void setChunkSize(int chunkSize) {
		this.chunkSize = chunkSize;
	}

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public boolean isWeiboStorage() {
        // The comparison ignores case, so "WEIBO" also matches; an unset type is null, and
        // equalsIgnoreCase(null) returns false.
        return STORAGE_TYPE.weibo.toString().equalsIgnoreCase(this.storageType);
    }

    public boolean isQiniuStorage() {
        return STORAGE_TYPE.qiniu.toString().equalsIgnoreCase(this.storageType);
    }

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUploadServer(S3Client.ProgressCallback uploadServer) {
		this.uploadServer = uploadServer;
	}

	public void setUploadTarget(S3Client.ProgressListener uploadTarget) {
		this.uploadTarget = uploadTarget;
	}

	public S3Client.ProgressCallback getUploadServer() {
		return uploadServer;
	}

	public S3Client.ProgressListener getUploadTarget() {
		return uploadTarget;
	}

	public boolean isPublic() {
		return publicAccess;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

}
