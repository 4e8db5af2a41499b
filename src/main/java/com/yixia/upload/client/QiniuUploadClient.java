/*
 * Uploads a video file through the YixiaS3Client multipart flow and reports speed and percentage
 * once a second on the main thread, with the cover's size counted in the progress.
 * getUploadPartInfo builds the GET that asks where a part should go. putUploadPart or
 * putUploadFile then streams the bytes, and every chunk written adds to the shared uploadedBytes
 * counter. beginUpload must run before endUpload, because it creates the handler that endUpload
 * stops; it also seeds the counters from the parts already done. Upload ids are refreshed through
 * refreshQiniuUploadToken rather than the base refresh.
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

public class QiniuUploadClient extends YixiaS3Client {
	
	private UploadProgressHandler progressHandler;
	
	/**
	 * Set by endUpload; the handler stops reposting its tick once it reads true. It is volatile
	 * because the handler reads it on the main looper.
	 */
	private volatile boolean finished;
	
	/**
	 * Speed sent on the previous tick, so a fall to zero is reported exactly once.
	 */
	private int lastSpeed;
	
	/**
	 * Bytes credited as already done by beginUpload plus every chunk reported by the send
	 * callbacks; volatile so the main-thread handler sees writes made by the sending thread.
	 */
	private volatile int uploadedBytes = 0;
	
	/**
	 * Value of uploadedBytes at the previous tick; the difference gives the bytes moved in the
	 * last second.
	 */
	private int startOffset = 0;
	
	/**
	 * File size plus cover size, the denominator of the percentage.
	 */
	private int totalBytes = 0;
	
	@Override
	public UploadIdResult refreshUploadId(String uploadId, UploadIdResult uploadInfo) throws Exception {
		return refreshQiniuUploadToken(uploadId, uploadInfo);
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
		// Credentials, scid and part number go in the query string; token, scid and number are
		// also repeated in params.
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
			// Other parts hash only the bytes from offset to offset + partSize, the same range
			// putUploadPart sends.
			partMd5 = FileUtils.calculateMD5(file, (int)request.getFileOffset(), (int)request.getPartSize());
		}
		params.put("part_md5", partMd5);
		params.put("mime_type", fileType);
		params.put("network", NetworkUtils.getNetworkTypeNameEx(VUpload.getContext()));
		
		// Neither code() nor body() is read here; the request goes back inside the result with its
		// URL, params and MD5, so the caller can pass that MD5 on to putUploadPart.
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
		// The send below starts at offset 0 with length -1, the same whole-file case this header
		// describes.
		headers.put(Headers.CONTENT_LENGTH, "" + FileUtils.getFileSize(filePath));
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("source", VUpload.getSinaConsumerKey());
		params.put("access_token", VUpload.getSinaAccessToken());
		params.put("token", VUpload.getUserToken());
		params.put("uploadId", uploadId);
		
		HttpRequest wr = HttpRequest.post(uploadUrl , params, false).connectTimeout(10000)
				.headers(headers);
		// Each chunk written adds to uploadedBytes, which the progress handler samples every
		// second.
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
		// The host and path come from the result of getUploadPartInfo, not from Constants.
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
		// Sends partSize bytes starting at offset, the same range that was hashed for part_md5.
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
		
		// Counters are seeded only on the first call; later calls keep the running counts and only
		// restart the tick.
		if (progressHandler == null) {
			int coverSize = (int) FileUtils.getFileSize(request.getCoverPath());
			this.totalBytes = (int) FileUtils.getFileSize(request.getFile()) + coverSize ;
			int partNumber = request.getPartNumber();
			
			this.uploadedBytes = 0;
			this.startOffset  = 0;
			// For example, with a cover of 100000 bytes, a partSize of 1048576 and a partNumber of
			// 3, both counters start at 100000 + 2 * 1048576 = 2197152. The first tick therefore
			// shows zero speed and the resumed percentage.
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
		
		// Removing any pending tick before posting keeps a single one-second chain, even if
		// beginUpload is called again.
		progressHandler.removeMessages(0);
		progressHandler.sendEmptyMessageDelayed(0, 1000);
	}

	@Override
	public void endUpload() {
		// The pending tick is dropped, and a tick that is already running will not repost.
		finished = true;
		progressHandler.removeMessages(0);
	}
	
	/**
	 * Holds the client weakly so a queued message on the main looper does not keep it alive; once
	 * the client is collected, the tick returns without reposting and the chain ends.
	 */
	private static class UploadProgressHandler extends Handler {

		private WeakReference<QiniuUploadClient> uploaderRef;

		public UploadProgressHandler(QiniuUploadClient uploader, Looper looper) {
			super(looper);

			this.uploaderRef = new WeakReference<QiniuUploadClient>(uploader);
		}

		@Override
		public void handleMessage(Message msg) {
			QiniuUploadClient uploader = uploaderRef.get();

			if (uploader == null) {
				return;
			}
			
			// Counts bytes sent since the last tick; the first tick counts from the resumed offset.
			// Negative values are clamped to 0.
			int speed = uploader.uploadedBytes - uploader.startOffset;
			uploader.startOffset = uploader.uploadedBytes;
			
			if (speed < 0) {
				speed = 0;
			}

			// Speed and progress are reported while bytes move, and once when they stop.
			if (speed > 0 || speed != uploader.lastSpeed) {

				uploader.lastSpeed = speed;

				// Bytes per one-second tick divided by 1000, e.g. 250000 bytes gives 250.
				uploader.onInfo(102, speed / 1000L);
								
				// E.g. 2197152 of 5000000 bytes gives 43. If totalBytes is 0, the float division
				// yields NaN, which casts to 0, or Infinity, which casts to Integer.MAX_VALUE and
				// is clamped to 100.
				int progress = (int) ( ( (1.0f * uploader.uploadedBytes) / uploader.totalBytes ) * 100 );
				
				if (progress < 0) {
					progress = 0;
				} else if (progress > 100) {
					progress = 100;
				}
				
				uploader.onInfo(101, progress);
				
				Log.e("[SinaS3Client]", "UploadHanlder.... " + "speed:" + speed + " progress:" + progress);
			}

			// Reposts only while not finished, so an endUpload between ticks leaves the chain
			// stopped.
			if (!uploader.finished && !Thread.currentThread().isInterrupted()) {
				sendEmptyMessageDelayed(0, 1000);
			}
			
			super.handleMessage(msg);
		}
	}
}
