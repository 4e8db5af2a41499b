/*
 * Splits one file into numbered part-upload requests of a fixed size, walking forward through the
 * file. The constructor can resume from a given part number by skipping the bytes of earlier
 * parts. Each getNextUploadPartRequest call hands out the current offset and part number, then
 * advances both, until hasMoreRequests reports nothing left. The reset method rewinds to part 1 at
 * offset 0.
 */
package com.yixia.upload.internal;

import android.util.Log;

import com.yixia.upload.model.PutObjectRequest;
import com.yixia.upload.model.UploadPartRequest;
import com.yixia.upload.util.FileUtils;

public class UploadPartRequestFactory {
	private final String uploadId;
	private final long partSize;
	private final String key;
	private int partNumber = 1;
	private final String file;
	private long offset = 0;
	private long remainingSize;

	public UploadPartRequestFactory(PutObjectRequest req, long partSize) {
		this.uploadId = req.getUploadId();
		this.partSize = partSize;
		this.key = req.getKey();
		this.file = req.getFile();
		this.remainingSize = FileUtils.getFileSize(req.getFile());
		this.partNumber = req.getPartNumber();
		Log.e("[miaopai]", "[UploadPartRequestFactory][UploadPartRequestFactory]fileSize:"
				+ remainingSize + " partNumber:" + partNumber);
		// Resume case, for example partSize 131072 and partNumber 3 give offset 262144 and remove
		// those bytes from remainingSize. A part number of 0 or less keeps offset 0 and keeps that
		// number as the first part number.
		if (partNumber > 0) {
			this.offset = partSize * (partNumber - 1);
			this.remainingSize -= offset;
			req.setPartNumber(this.partNumber);
		}

	}

	public void setPartNumber(int partNumber) {
		this.partNumber = partNumber;
	}

	public void reset() {
		this.partNumber = 1;
		this.remainingSize = FileUtils.getFileSize(file);
		this.offset = 0;
	}

	public synchronized boolean hasMoreRequests() {
		return remainingSize > 0;
	}

	public int getPartCount() {
		// Integer division drops a trailing partial part, so 300 bytes left with partSize 128
		// gives 2.
		return (int) (remainingSize / partSize);
	}

	public synchronized UploadPartRequest getNextUploadPartRequest() {
		long size = Math.min(partSize, remainingSize);
		// The part is last when it takes all that remains, for example remaining 200 and partSize
		// 128 gives size 128, not last, and the next call gives 72, last.
		boolean last = remainingSize - size <= 0;
		final UploadPartRequest req = new UploadPartRequest().withKey(key).withUploadId(uploadId)
				.withFile(file).withFileOffset(offset).withPartNumber(partNumber)
				.withPartSize(size);
		// The state advances only after the request captured the old offset and part number, so
		// each request describes its own slice.
		remainingSize -= size;
		offset += size;
		this.partNumber++;
		req.setLastPart(last);
		return req;
	}

	public long getOffset() {
		return offset;
	}

	public long getPartSize() {
		return partSize;
	}

}
