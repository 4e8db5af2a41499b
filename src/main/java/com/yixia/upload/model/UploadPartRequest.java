/*
 * Parameters for uploading one slice of a file, filled by chained with-methods that each return
 * this. The lastPart flag and md5 have plain setters, so they are set after the chain.
 */
package com.yixia.upload.model;

/**
 * Contains the parameters to upload one part of a multipart upload
 */
public class UploadPartRequest {

	private int partNumber;
	private String uploadId;
	/**
	 * Byte length of this slice; the final slice may be shorter than the factory's part size.
	 */
	private long partSize;
	private String key;
	/**
	 * Byte position in the file where this slice starts.
	 */
	private long fileOffset;
	private String file;
	/**
	 * True when this slice ends at the end of the file.
	 */
	private boolean lastPart;
	private String md5;

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	// Returns a request object.
	public UploadPartRequest withUploadId(String uploadId) {
		this.uploadId = uploadId;
		return this;
	}

	public UploadPartRequest withPartNumber(int partNumber) {
		this.partNumber = partNumber;
		return this;
	}

	public UploadPartRequest withPartSize(long partSize) {
		this.partSize = partSize;
		return this;
	}

	public UploadPartRequest withKey(String key) {
		this.key = key;
		return this;
	}

	public void setLastPart(boolean lastPart) {
		this.lastPart = lastPart;
	}

	public UploadPartRequest withFile(String file) {
		this.setFile(file);
		return this;
	}

	public UploadPartRequest withFileOffset(long offset) {
		this.setFileOffset(offset);
		return this;
	}

	public void setFileOffset(long fileOffset) {
		this.fileOffset = fileOffset;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public long getPartSize() {
		return partSize;
	}

	public int getPartNumber() {
		return partNumber;
	}

	public String getUploadId() {
		return uploadId;
	}

	public String getKey() {
		return key;
	}

	public long getFileOffset() {
		return fileOffset;
	}

	public String getFile() {
		return file;
	}

	public boolean isLastPart() {
		return lastPart;
	}

}
