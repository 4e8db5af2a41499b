/*
 * Sends a video file to the server in one request or in parts, and publishes speed and percent
 * done once per second from a handler on the main looper. The caller first calls getUploadPartInfo
 * to build the request that asks where a part goes. It then calls putUploadPart or putUploadFile,
 * whose send callbacks add every written chunk to uploadedBytes. beginUpload seeds the counters
 * and starts the one-second handler; it has to run before endUpload, which stops it. Upload-id
 * refresh and merging go straight to YixiaS3Client.
 */
package com.yixia.upload.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.yixia.upload.VUpload;
import com.yixia.upload.model.PutObjectRequest;
import com.yixia.upload.model.UploadIdResult;
import com.yixia.upload.model.UploadPartMergeResult;
import com.yixia.upload.model.UploadPartRequest;
import com.yixia.upload.model.UploadPartRequestResult;
import com.yixia.upload.model.UploadPartResult;
import com.yixia.upload.util.FileUtils;
import com.yixia.upload.util.HttpRequest;
import com.yixia.upload.util.NetworkUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SinaS3Client extends YixiaS3Client {
	
	private UploadProgressHandler progressHandler;
	
	/**
	 * Read by the handler before each repost; once endUpload sets it, the tick chain ends.
	 */
	private volatile boolean finished;
	
	/**
	 * Last reported speed; lets a single zero reading through after bytes stop.
	 */
	private int lastSpeed;
	
	/**
	 * Total bytes counted as sent, made up of the credit for finished parts from beginUpload plus
	 * the send callbacks. It is volatile because the main-thread handler reads what the sending
	 * thread writes.
	 */
	private volatile int uploadedBytes = 0;
	
	/**
	 * uploadedBytes as it stood at the last tick, subtracted to get the bytes of the current
	 * second.
	 */
	private int startOffset = 0;
	
	/**
	 * Video size plus cover size; progress is uploadedBytes over this value.
	 */
	private int totalBytes = 0;
	
	@Override
	public UploadIdResult refreshUploadId(String uploadId, UploadIdResult uploadInfo) throws Exception {
		return super.refreshUploadId(uploadId, uploadInfo);
	}

	@Override
	public UploadPartMergeResult mergeUploadParts(String uploadId,
			int partSize,long scid, float categoryId ,PutObjectRequest request) throws JSONException {
		return super.mergeUploadParts(uploadId, partSize, scid, categoryId, request);
	}
	
	@Override
	public UploadPartRequestResult getUploadPartInfo(
			UploadPartRequest request, String bucketName, int partNumber)
			throws HttpRequest.HttpRequestException, JSONException {
		
		final long requestTime = System.currentTimeMillis();
		// The query string carries the credentials, scid and part number; params repeats token,
		// scid and number and adds the part details.
		final String uploadUrl = String.format("%s/video/block_url.json?source=%s&access_token=%s&scid=%s&number=%d&token=%s"			
				, Constants.S3_HOSTNAME, VUpload.getSinaConsumerKey() ,VUpload.getSinaAccessToken() , bucketName, partNumber , VUpload.getUserToken());
		
		Map<String, Object> params = new HashMap<String, Object>(10);		
		params.put("token", VUpload.getUserToken());
		params.put("scid", bucketName);
		params.put("number", partNumber);		
		
		String fileType = FileUtils.getFileType(request.getFile());
		File file = new File(request.getFile());
		params.put("part_size", request.getPartSize());
		
		String partMd5 = "";
		//第0片时计算整个文件的MD5
		if (request.getPartNumber() == 0) {
			partMd5 = FileUtils.calculateMD5(file);
		}else {
			// Parts other than 0 hash just partSize bytes from the part's offset, matching what
			// putUploadPart later streams.
			partMd5 = FileUtils.calculateMD5(file, (int)request.getFileOffset(), (int)request.getPartSize());
		}
		params.put("part_md5", partMd5);
		params.put("mime_type", fileType);
		params.put("network", NetworkUtils.getNetworkTypeNameEx(VUpload.getContext()));
		
		// The request is built but not read here; it is handed back with the URL, params and MD5
		// so the caller can reuse that MD5 when sending the part.
		HttpRequest wr = HttpRequest.get(uploadUrl, params, false)
				.connectTimeout(10000).contentType(fileType);
		
		return new UploadPartRequestResult(wr, uploadUrl, "GET", requestTime, params,
				partMd5);
	}
	
	@Override
	public UploadPartResult putUploadFile(String uploadId,
			String uploadUrl, String filePath, String md5) throws Exception {
		final long requestTime = System.currentTimeMillis();		
		UploadPartResult result = new UploadPartResult(uploadUrl, "POST", requestTime);
		
		Map<String, String> headers = new HashMap<String, String>();
		String fileType = FileUtils.getFileType(filePath);

		headers.put(Headers.CONTENT_MD5, md5);
		headers.put(Headers.CONTENT_TYPE, fileType);
		// Whole-file length, consistent with the send below from offset 0 with length -1.
		headers.put(Headers.CONTENT_LENGTH, "" + FileUtils.getFileSize(filePath));
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("source", VUpload.getSinaConsumerKey());
		params.put("access_token", VUpload.getSinaAccessToken());
		params.put("token", VUpload.getUserToken());
		params.put("uploadId", uploadId);
		
		HttpRequest wr = HttpRequest.post(uploadUrl , params, false).connectTimeout(10000)
				.headers(headers);
		// Each written chunk is added to uploadedBytes for the progress tick.
		wr.send(new File(filePath), 0, -1, new HttpRequest.OnReceiveProgress() {
			
			@Override
			public void sendBuffSize(int size) {
				uploadedBytes += size;				
			}
		});
		
		result.httpCode = wr.code();
		result.updateHttpBody(wr.body());
		result.etag = wr.header(Headers.ETAG);
		
		return result;
	}

	@Override
	public UploadPartResult putUploadPart(UploadPartRequestResult requestResult ,UploadPartRequest request, String fileType,
			String md5) throws Exception {
		
		final long requestTime = System.currentTimeMillis();
		
		String uploadId = requestResult.uploadId;
		// Target is the host plus path returned in getUploadPartInfo's result.
		String uploadUrl = requestResult.host + requestResult.uploadUrl;		
		int partNumber = request.getPartNumber();
		String filePath = request.getFile();
		long offset = request.getFileOffset();
		int partSize = (int) request.getPartSize();
		
		UploadPartResult result = new UploadPartResult(uploadUrl, "POST", requestTime);		

		Map<String, String> headers = new HashMap<String, String>();

		headers.put(Headers.CONTENT_MD5, md5);
		headers.put(Headers.CONTENT_TYPE, fileType);
		headers.put(Headers.CONTENT_LENGTH, "" +  partSize);
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("source", VUpload.getSinaConsumerKey());
		params.put("access_token", VUpload.getSinaAccessToken());
		params.put("token", VUpload.getUserToken());
		params.put("uploadId", uploadId);
		params.put("partNumber", partNumber);
		params.put("partSize", partSize);
		
		Log.e("[SinaS3Client]", "putUploadFile....1 " + "offset:" + offset + " partNumber:" + partNumber + " size:" + partSize + filePath);
		
		HttpRequest wr = HttpRequest.post(uploadUrl , params, false).connectTimeout(10000)
				.headers(headers);
		// Streams exactly partSize bytes from offset, the range whose MD5 went in part_md5.
		wr.send(new File(filePath), (int)offset, partSize, new HttpRequest.OnReceiveProgress() {
			
			@Override
			public void sendBuffSize(int size) {
				uploadedBytes += size;
			}
		});
		
		result.httpCode = wr.code();
		result.updateHttpBody(wr.body());
		result.etag = wr.header(Headers.ETAG);
		
		return result;
	}

	@Override
	public void beginUpload(PutObjectRequest request) {
		
		if (request == null) {
			return;
		}
		
		Log.e("[miaopai]", "[SinaS3Client]beginUpload] tryGetUploadId success! " + "partNumber:"
										+ request.getPartNumber() + " partSize:" + request.getPartSize());
		
		// Only the first call computes totals and offsets; a repeat call reuses them and just
		// restarts the tick.
		if (progressHandler == null) {
			
			int coverSize = (int) FileUtils.getFileSize(request.getCoverPath());
			
			this.totalBytes = (int) FileUtils.getFileSize(request.getFile()) + coverSize ;
			
			int partNumber = request.getPartNumber();
			
			this.uploadedBytes = 0;
			this.startOffset  = 0;
			
			// A partNumber above 0 credits the cover as done, and each part numbered below
			// partNumber - 1 adds partSize. For example, a 50000-byte cover with partSize 524288
			// and partNumber 2 starts both counters at 574288, so the first tick reports no speed.
			if (partNumber > 0) {
				this.uploadedBytes += coverSize;
				this.startOffset += coverSize;
				if (partNumber > 1) {
					int p = request.getPartSize() * (partNumber - 1);
					this.uploadedBytes += p;
					this.startOffset += p;					
				}
			}
						 
			progressHandler = new UploadProgressHandler(this, Looper.getMainLooper());
		}
		
		this.finished = false;
		
		// Dropping a pending tick first prevents two overlapping one-second chains.
		progressHandler.removeMessages(0);
		progressHandler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void endUpload() {
		finished = true;
		// Clears the queued tick; together with finished, this prevents any further reposts.
		progressHandler.removeMessages(0);
	}
	
	/**
	 * The weak reference lets the client be collected while a tick is queued; a tick that finds it
	 * gone returns without reposting.
	 */
	private static class UploadProgressHandler extends Handler {

		private WeakReference<SinaS3Client> uploaderRef;

		public UploadProgressHandler(SinaS3Client uploader, Looper looper) {
			super(looper);

			this.uploaderRef = new WeakReference<SinaS3Client>(uploader);
		}

		@Override
		public void handleMessage(Message msg) {
			SinaS3Client uploader = uploaderRef.get();

			if (uploader == null) {
				return;
			}
			
			// Bytes sent since the last tick; the first tick counts from the resumed starting
			// offset. Values below 0 become 0.
			int speed = uploader.uploadedBytes - uploader.startOffset;
			uploader.startOffset = uploader.uploadedBytes;
			
			if (speed < 0) {
				speed = 0;
			}

			// Reports while bytes move, and once when they stop.
			if (speed > 0 || speed != uploader.lastSpeed) {

				uploader.lastSpeed = speed;

				// Bytes in the last second divided by 1000, so 300000 bytes are reported as 300.
				uploader.onInfo(102, speed / 1000L);
								
				// E.g. 574288 of 2000000 bytes is 28. If totalBytes is 0, the result is NaN, which
				// casts to 0, or Infinity, which casts to Integer.MAX_VALUE and is then clamped to
				// 100.
				int progress = (int) ( ( (1.0f * uploader.uploadedBytes) / uploader.totalBytes ) * 100 );
				
				if (progress < 0) {
					progress = 0;
				} else if (progress > 100) {
					progress = 100;
				}
				
				uploader.onInfo(101, progress);
				
				Log.e("[SinaS3Client]", "UploadHanlder.... " + "speed:" + speed + " progress:" + progress);
			}

			// Schedules the next tick only while the upload is unfinished.
			if (!uploader.finished && !Thread.currentThread().isInterrupted()) {
				sendEmptyMessageDelayed(0, 1000);
			}
			
			super.handleMessage(msg);
		}
	}
}
