/*
 * Builds the HTTP calls for a chunked video upload and streams file bytes to a storage host. The
 * static methods for creating an upload id, changing video status, refreshing a token and deleting
 * a video put together form or query requests. Like the instance methods for part info and
 * merging, they pass each prepared HttpRequest, with its URL, verb, start time and form map, to a
 * result object. putUploadPart and putUploadFile send bytes over HttpURLConnection PUT using the
 * shared mHeaders and intra_query, which each call fills and then clears after applying. Progress
 * and speed go to the OnInfoListener, and getUploadAccess posts a registration form with OkHttp
 * and parses the JSON reply.
 */
package com.yixia.upload.client;

import android.content.Context;
import android.util.Log;

import com.yixia.upload.VUpload;
import com.yixia.upload.model.PutObjectRequest;
import com.yixia.upload.model.UploadAccess;
import com.yixia.upload.model.UploadIdResult;
import com.yixia.upload.model.UploadModifyResult;
import com.yixia.upload.model.UploadPartMergeResult;
import com.yixia.upload.model.UploadPartRequest;
import com.yixia.upload.model.UploadPartRequestResult;
import com.yixia.upload.model.UploadPartResult;
import com.yixia.upload.model.UploadRemoveResult;
import com.yixia.upload.util.DeviceUtils;
import com.yixia.upload.util.FileUtils;
import com.yixia.upload.util.HttpRequest;
import com.yixia.upload.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class YixiaS3Client {

	/**
	 * Static, so one value is shared by every instance; it stays null until setOs is called and is
	 * sent as the "os" form field by the create, modify and merge requests.
	 */
	private static String osName;

	public static String getOs() {
		return osName;
	}

	public static void setOs(String os) {
		YixiaS3Client.osName = os;
	}

	/**
	 * Holds base and custom headers that the PUT methods apply to their connection; custom headers
	 * are cleared after each PUT, while base headers are cleared only by reset.
	 */
	protected Headers mHeaders = new Headers();
	/**
	 * Filled by reset with a single mapping, DELETE to 204.
	 */
	protected HashMap<String, Integer> verb_to_code = new HashMap<String, Integer>();
	/**
	 * Collects per-request values in the PUT methods before they are handed to the result through
	 * setExtra; reset_intra assigns a fresh map instead of clearing this one, so this class never
	 * empties the map it gave away.
	 */
	protected HashMap<String, String> intra_query = new HashMap<String, String>();

	public YixiaS3Client() {
		super();
		// Calling reset here means a new client starts with empty headers, an empty query map and
		// the DELETE mapping in place.
		reset();
	}

	/**
	 * Clears everything, including base headers, which reset_intra leaves alone.
	 */
	public void reset() {
		mHeaders.clearBaseHeaders();
		reset_intra();

		verb_to_code.put("DELETE", 204);
	}

	/**
	 * Run after each PUT has applied its headers, so the next PUT starts without the previous
	 * Content-Length, uploadId or part number.
	 */
	protected void reset_intra() {
		intra_query = new HashMap<String, String>();
		mHeaders.clearCustomHeaders();
	}

	private OnInfoListener infoListener;

	public void setOnInfoListener(OnInfoListener l) {
		infoListener = l;
	}

	public interface OnInfoListener {
		boolean onInfo(int what, long extra, Object obj, Object obj1);
	}

	public interface OnErrorListener {
		boolean onError(int what, long extra);
	}

	/**
	 * Forwards a code and value with both object arguments null; does nothing when no listener is
	 * set, and the listener's boolean result is ignored.
	 */
	public void onInfo(int what, long extra) {
		if (infoListener != null) {
			infoListener.onInfo(what, extra, null, null);
		}
	}

	/***
	 * 建立视频Id的HTTP接口
	 * 
	 * @throws Exception
	 */
	public static UploadIdResult createUploadId(PutObjectRequest putObjectRequest, String mime) throws Exception {
		Log.e("vupload", "[SinaS3Client]createUploadId...");
		// The start time is carried into the result object along with the request, URL, verb and
		// form map.
		long startTime = System.currentTimeMillis();

		// Only the consumer key and access token travel in the query string; every other value
		// below goes in the POST form.
		final String url = String.format("%s/video/create.json?source=%s&access_token=%s",
				Constants.S3_HOSTNAME,
				VUpload.getSinaConsumerKey(),
				VUpload.getSinaAccessToken());
		HashMap<String, Object> hash = new HashMap<String, Object>(15);
		// Joins six values after "android_" with underscores: app version name, app version code,
		// OS release, manufacturer, device model and package name.
		String deviceName = String.format("android_%s_%s_%s_%s_%s_%s",
				VUpload.getAppVersionName(),
				VUpload.getAppVersionCode(),
				DeviceUtils.getReleaseVersion(),
				DeviceUtils.getManufacturer(),
				DeviceUtils.getDeviceModel(),
				VUpload.getPackageName());
		hash.put("device_name", deviceName);
		hash.put("status", putObjectRequest.getVideoType());
		hash.put("file_name", putObjectRequest.getFileName());
		hash.put("title", putObjectRequest.getTitle());
		hash.put("width", putObjectRequest.getWidth());
		hash.put("token", VUpload.getUserToken());
		hash.put("height", putObjectRequest.getHeight());
		hash.put("ext", FileUtils.getFileExtension(putObjectRequest.getFileName()));
		hash.put("video_len", putObjectRequest.getDuration());
		hash.put("offset_time", putObjectRequest.getOffsetTime());
		hash.put("vend", VUpload.getPackageName());

		File videoFile = new File(putObjectRequest.getFile());
		// Size and MD5 are taken from the whole upload file here, so the file must exist and be
		// fully written before this method is called.
		hash.put("file_size", videoFile.length());
		hash.put("file_md5", FileUtils.calculateMD5(videoFile));

		// 这里取导入的源视频的md5值
		String importVideoPath = putObjectRequest.getImportFile();
		// source_file_md5 is added only when the import path is non-empty, that file exists and
		// the request is flagged as an import; otherwise the field is absent.
		if (!(importVideoPath == null || "".equals(importVideoPath))) {
			File importVideo = new File(importVideoPath);
			if (importVideo.exists()) {
				if (putObjectRequest.isImportVideo()) {
					hash.put("source_file_md5", FileUtils.calculateMD5(importVideo));
				}
			}
		}

		hash.put("mime_type", FileUtils.getFileType(putObjectRequest.getFile()));
		hash.put("network", NetworkUtils.getNetworkTypeNameEx(VUpload.getContext()));
		hash.put("up_type", "qiniu");
		hash.put("version", VUpload.getAppVersionName());
		hash.put("os", osName);
		Log.e("vupload", "[SinaS3Client]hash... " + hash.keySet());
		// Logs only the part before '?', keeping the key and token in the query out of the log;
		// the format string always contains '?', so indexOf finds it.
		Log.e("XXX", "url:" + url.substring(0, url.indexOf('?')));
		Log.e("XXX", "hash:" + hash.keySet());
		// Sets a 10 second connect timeout and the given content type; no read timeout is set on
		// this request.
		HttpRequest request = HttpRequest.post(url)
				.connectTimeout(10000)
				.contentType(mime);
		// Each map entry becomes a form field; HashMap iteration order is unspecified, so field
		// order can differ between runs.
		for (String s : hash.keySet()) {
			request.form(s, hash.get(s));
		}
		// 建立视频Id
		return new UploadIdResult(request, url, "POST", startTime, hash);
	}

	public static UploadModifyResult modifyUploaderVideoStatus(String scid, int status, String title, String location,
			String locationText, String topic)
			throws HttpRequest.HttpRequestException {
		long startTime = System.currentTimeMillis();
		final String url = String.format("%s/video/modify.json?source=%s&access_token=%s&channel=%s",
				Constants.S3_HOSTNAME,
				VUpload.getSinaConsumerKey(),
				VUpload.getSinaAccessToken(),
				VUpload.getUmengChannel());
		// Both connect and read timeouts are 10 seconds here.
		HttpRequest request = HttpRequest.post(url).connectTimeout(10000).readTimeout(10000);
		HashMap<String, Object> hash = new HashMap<String, Object>(10);
		hash.put("scid", scid);
		hash.put("feed", 1);
		hash.put("title", title);
		hash.put("token", VUpload.getUserToken());
		hash.put("status", 2);
		hash.put("location", location);
		hash.put("topic", topic);
		hash.put("locationText", locationText);
		hash.put("os", osName);
		hash.put("version", VUpload.getAppVersionName());
		// Adds the whole map in one call, where the other builders loop over the keys.
		request.form(hash);
		Log.e("[vupload]YixiaS3Client", "modify!!!!!!!!!!!!!!!");
		return new UploadModifyResult(request, url, "POST", startTime, hash);
	}

	public UploadIdResult refreshUploadId(String oldTokenUrl, UploadIdResult oldResultObject) throws Exception {
		long startTime = System.currentTimeMillis();
		// A GET carrying everything in the query; the oldTokenUrl argument is sent as scid, and
		// the result gets a null form map.
		final String url = String.format(
				"%s/video/refresh_uploadid.json?source=%s&access_token=%s&scid=%s&token=%s&channel=%s",
				Constants.S3_HOSTNAME,
				VUpload.getSinaConsumerKey(),
				VUpload.getSinaAccessToken(),
				oldTokenUrl,
				VUpload.getUserToken(),
				VUpload.getUmengChannel());
		HttpRequest request = HttpRequest.get(url);
		return new UploadIdResult(request, url, "GET", startTime, null);
	}

	public UploadPartRequestResult getUploadPartInfo(UploadPartRequest partObjectRequest, String uploadId,
			int partNumber)
			throws HttpRequest.HttpRequestException, JSONException {
		long startTime = System.currentTimeMillis();
		// The part number is formatted with %d into the number parameter, and uploadId is sent as
		// scid.
		final String url = String.format(
				"%s/video/block_url.json?source=%s&access_token=%s&scid=%s&number=%d&token=%s&channel=%s",
				Constants.S3_HOSTNAME,
				VUpload.getSinaConsumerKey(),
				VUpload.getSinaAccessToken(),
				uploadId,
				partNumber,
				VUpload.getUserToken(),
				VUpload.getUmengChannel());
		HttpRequest request = HttpRequest.get(url);

		// 获取分块上传的相关信息
		return new UploadPartRequestResult(request, url, "GET", startTime, null, "");
	}

	public UploadPartResult putUploadPart(UploadPartRequestResult partRequestResult,
			UploadPartRequest partObjectRequest,
			String uploadId, String upToken) throws Exception {
		long startTime = System.currentTimeMillis();
		String host = partRequestResult.host;
		String scid = partRequestResult.uploadId;
		String path = partRequestResult.uploadUrl;

		// The upload URL is host and uploadUrl joined with no separator, so any slash between them
		// has to come from one of the two values.
		host = host + path;
		int partNumber = partObjectRequest.getPartNumber();
		String partFilePath = partObjectRequest.getFile();
		long filePosition = partObjectRequest.getFileOffset();
		// The part size is cast to int; it sets Content-Length and caps how many bytes the copy
		// loop sends.
		int partSize = (int) partObjectRequest.getPartSize();
		UploadPartResult taskPartResult = new UploadPartResult(host, "PUT", startTime);

		HttpURLConnection httpCon = null;

		URL url = new URL(host);
		mHeaders.addCustomHeader("Content-Type", "");
		// Content-Length is fixed at partSize, so the server expects exactly that many bytes in
		// the body.
		mHeaders.addCustomHeader("Content-Length", "" + partSize);

		intra_query.put("uploadId", scid);
		intra_query.put("partNumber", "" + partNumber);
		intra_query.put("source", VUpload.getSinaConsumerKey());
		intra_query.put("access_token", VUpload.getSinaAccessToken());
		intra_query.put("token", VUpload.getUserToken());
		intra_query.put("partSize", "" + partSize);
		// The result keeps this map as its extra data; reset_intra later swaps in a new map rather
		// than clearing it.
		taskPartResult.setExtra(intra_query);

		httpCon = (HttpURLConnection) url.openConnection();
		httpCon.setConnectTimeout(10000);
		httpCon.setReadTimeout(10000);
		httpCon.setDoInput(true);
		httpCon.setDoOutput(true);
		httpCon.setRequestMethod("PUT");

		// Headers must be applied before reset_intra runs, because the reset clears the custom
		// Content-Type and Content-Length just added.
		mHeaders.applyHeaders(httpCon);
		reset_intra();

		// 写入文件
		OutputStream out = httpCon.getOutputStream();
		byte[] buffer = new byte[16 * 1024];
		InputStream in = null;

		try {
			in = new FileInputStream(partFilePath);
			long fileSize = FileUtils.getFileSize(partFilePath);
			// Moves the file stream to the start of this part before copying begins.
			in.skip(filePosition);
			long uSize = 0;
			int len = -1;

			// Each read is capped at the bytes left in the part, so the copy stops once partSize
			// bytes have gone out. An interrupted thread also stops it early, and the response is
			// still read afterwards.
			while ((len = in.read(buffer, 0, (int) Math.min(buffer.length, partSize - uSize))) != -1) {
				if (Thread.currentThread().isInterrupted())
					break;
				// Once uSize equals partSize the read length becomes 0, and a zero-length read
				// returns 0 rather than -1, so this check is what ends the loop.
				if (uSize >= partSize)
					break;
				// 目标文件
				out.write(buffer, 0, len);
				out.flush();
				long currentTime = System.currentTimeMillis();
				uSize += len;
				// Speed is bytes per millisecond: 32768 bytes after 16 ms gives 2048 under code
				// 102; it is skipped while no time has passed, which avoids dividing by zero.
				long timeSpent = currentTime - startTime;
				if (timeSpent > 0) {
					// 102: 上传速度
					onInfo(102, (long) (uSize * 1.0f / timeSpent));
				}
				if (fileSize > 0) {
					// 101: 已上传百分比
					onInfo(101, (filePosition + uSize) * 100 / fileSize);
				}
			}
		} catch (Exception e) {
			// The exception is rethrown after the finally block closes the file; the connection's
			// output stream is not closed on this path.
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		// Reading the response code completes the request; httpBody starts as the status message
		// and may get the response text appended.
		taskPartResult.httpCode = httpCon.getResponseCode();
		taskPartResult.httpBody = httpCon.getResponseMessage();
		taskPartResult.etag = httpCon.getHeaderField("ETag");
		Log.e("[vupload]s3client",
				" httpCode:" + taskPartResult.httpCode + " httpBody:" + taskPartResult.httpBody + " etag:"
						+ taskPartResult.etag);
		// On any non-200 code the body is appended: from the error stream for 400 and above, or
		// from the normal stream for other codes.
		if (taskPartResult.httpCode != 200) {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(
						taskPartResult.httpCode >= 400 ? httpCon.getErrorStream() : httpCon.getInputStream()));
				StringBuffer sb = new StringBuffer();
				String line;
				while ((line = br.readLine()) != null)
					sb.append(line);
				taskPartResult.httpBody += sb.toString();
			} catch (Exception exception) {
				exception.printStackTrace();
				Log.e("[vupload]s3client", "putUploadPart...", exception);
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						Log.e("[vupload]s3client", "putUploadPart...", e);
					}
				}
			}
		}

		// For codes below 400 the input stream is closed; on 200 it was not read above.
		if (taskPartResult.httpCode < 400) {
			httpCon.getInputStream().close();
		}

		return taskPartResult;
	}

	/**
	 * 合并分块上传的结果
	 * 
	 * @throws JSONException
	 */
	public UploadPartMergeResult mergeUploadParts(String path, int piece_count, long pieceEtagList, float upload_time,
			PutObjectRequest putObjectRequest) throws JSONException {
		long startTime = System.currentTimeMillis();

		// firstUpload comes from the request's getUploadFirst value, turned into text with
		// String.valueOf.
		final String url = String.format(
				"%s/video/finish_upload.json?source=%s&access_token=%s&firstUpload=%s&channel=%s",
				Constants.S3_HOSTNAME,
				VUpload.getSinaConsumerKey(),
				VUpload.getSinaAccessToken(),
				String.valueOf(putObjectRequest.getUploadFirst()),
				VUpload.getUmengChannel());
		HttpRequest request = HttpRequest.post(url).connectTimeout(10000).readTimeout(10000);

		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("scid", path);
		hash.put("file_size", pieceEtagList); // 文件大小
		hash.put("token", VUpload.getUserToken());
		hash.put("upload_time", upload_time);
		hash.put("os", osName);
		hash.put("version", VUpload.getAppVersionName());
		// The MD5 of the whole file is computed again at finish time, which reads the entire file
		// once more.
		hash.put("file_md5", FileUtils.calculateMD5(new File(putObjectRequest.getFile())));
		Log.d("[vupload]s3client", "scid = " + path + " file_size =" + pieceEtagList
				+ " upload_time=" + upload_time);
		for (String s : hash.keySet()) {
			request.form(s, hash.get(s));
		}
		// 合并返回的结果
		return new UploadPartMergeResult(request, url, "POST", startTime, hash);

	}

	/**
	 * 上传失败时请求删除视频
	 * */
	public static UploadRemoveResult removeUploadVideo(String uplodId, int upload_time, long upload_size,
			long file_size) throws JSONException {
		long startTime = System.currentTimeMillis();
		final String url = String.format(
				"%s/video/delete.json?source=%s&access_token=%s&scid=%s&channel=%s",
				Constants.S3_HOSTNAME,
				VUpload.getSinaConsumerKey(),
				VUpload.getSinaAccessToken(),
				uplodId,
				VUpload.getUmengChannel());
		// This request uses shorter 5 second connect and read timeouts.
		HttpRequest request = HttpRequest.post(url).connectTimeout(5000).readTimeout(5000);
		HashMap<String, Object> hash = new HashMap<String, Object>(10);

		hash.put("scid", uplodId);
		hash.put("upload_time", upload_time);
		hash.put("upload_size", upload_size);
		hash.put("file_size", file_size);
		hash.put("token", VUpload.getUserToken());

		for (String s : hash.keySet()) {
			request.form(s, hash.get(s));
		}

		return new UploadRemoveResult(request, url, "POST", startTime, hash);
	}

	public static UploadIdResult refreshQiniuUploadToken(String upTokenUrl, UploadIdResult oldResultObject)
			throws Exception {
		long startTime = System.currentTimeMillis();
		// Unlike the other endpoints, this URL carries no consumer key or access token, and
		// mimeType is left empty.
		final String url = String.format("%s/video/refresh_token.json?scid=%s&token=%s&mimeType=%s",
				Constants.S3_HOSTNAME,
				upTokenUrl,
				VUpload.getUserToken(),
				"");
		String oldAuthToken = "";
		// The previous result's mediaToken is sent as the Authorization header; without a previous
		// result that header value is empty.
		if (oldResultObject != null) {
			oldAuthToken = oldResultObject.mediaToken;
		}
		HttpRequest request = HttpRequest.get(url).authorization(oldAuthToken);
		return new UploadIdResult(request, url, "GET", startTime);
	}

	/**
	 * Sends a whole file in one PUT, with Content-Length taken from the file size at path and the
	 * upload id passed through intra_query.
	 */
	public UploadPartResult putUploadFile(String uploadId, String host, String path, String upToken) throws Exception {
		long startTime = System.currentTimeMillis();
		URL url = new URL(host);
		HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();
		UploadPartResult taskPartResult = new UploadPartResult(host, "PUT", startTime);
		mHeaders.addCustomHeader("Content-Type", "");
		mHeaders.addCustomHeader("Content-Length", "" + FileUtils.getFileSize(path));

		intra_query.put("source", VUpload.getSinaConsumerKey());
		intra_query.put("access_token", VUpload.getSinaAccessToken());
		intra_query.put("token", VUpload.getUserToken());
		intra_query.put("uploadId", uploadId);
		taskPartResult.setExtra(intra_query);

		httpCon.setConnectTimeout(10000);
		httpCon.setReadTimeout(10000);
		httpCon.setDoInput(true);
		httpCon.setDoOutput(true);
		httpCon.setRequestMethod("PUT");

		// As in putUploadPart, headers are applied first, and then reset_intra clears them for the
		// next call.
		mHeaders.applyHeaders(httpCon);
		reset_intra();

		// 写入文件
		OutputStream out = httpCon.getOutputStream();
		// Copies through a 1 KiB buffer, and the loop ends only at end of file or on thread
		// interruption.
		byte[] buffer = new byte[1 * 1024];
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			int files_len;
			while ((files_len = in.read(buffer)) != -1) {
				// An interruption stops the copy, but the response is still read below, so a short
				// body reaches the server.
				if (Thread.currentThread().isInterrupted())
					break;
				out.write(buffer, 0, files_len);
			}
			out.flush();
		} catch (Exception e) {
			throw e;
		} finally {
			// The output stream is closed here whether or not the copy succeeded, unlike
			// putUploadPart, which leaves it open.
			try {
				out.close();
			} catch (IOException e) {
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		taskPartResult.httpCode = httpCon.getResponseCode();
		taskPartResult.httpBody = httpCon.getResponseMessage();
		taskPartResult.etag = httpCon.getHeaderField("ETag");
		// Non-200 responses get their body appended, from the error stream for 400 and above.
		if (taskPartResult.httpCode != 200) {
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(
						taskPartResult.httpCode >= 400 ? httpCon.getErrorStream() : httpCon.getInputStream()));
				StringBuffer sb = new StringBuffer();
				String line;
				while ((line = br.readLine()) != null)
					sb.append(line);
				taskPartResult.httpBody += sb.toString();
			} catch (Exception exception) {
				Log.e("[vupload]s3client", "putUploadPart...", exception);
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						Log.e("[vupload]s3client", "putUploadPart...", e);
					}
				}
			}
		}
		// The connection is disconnected after the response is read; putUploadPart does not do
		// this.
		httpCon.disconnect();
		return taskPartResult;
	}

	/**
	 * Only logs; a null request returns straight away, and nothing is sent or stored.
	 */
	public void beginUpload(PutObjectRequest putObjectRequest) {
		Log.e("[vupload]", "[YixiaS3Client]beginUpload...");
		if (putObjectRequest == null) {
			return;
		}

		Log.e("[vupload]",
				"[YixiaS3Client]beginUpload tryGetUploadId success! partNumber:" + putObjectRequest.getPartNumber()
						+ " partSize:" + putObjectRequest.getPartSize());
	}

	public static UploadAccess getUploadAccess(Context context, String userid, String weiboid, String nick,
			int sex,
			String icon, String appid, String appsecret, String area) {
		UploadAccess user = new UploadAccess();
		// All eight form fields are added as text; sex is converted with String.valueOf.
		FormBody.Builder builder = new FormBody.Builder();
		builder.add("userId", userid);
		builder.add("nickName", nick);
		builder.add("sex", String.valueOf(sex));
		builder.add("icon", icon);
		builder.add("appID", appid);
		builder.add("appSecret", appsecret);
		builder.add("area", area);
		builder.add("weiboId", weiboid);

		FormBody requestBody = builder.build();
		String url = "https://c.video-upload.example/m/register.json";
		final Request request = new Request.Builder()
				.url(url)//請求的url
				.post(requestBody)
				.build();
		// A non-200 HTTP code returns an UploadAccess with no fields set. Any exception, including
		// a JSON error, returns null.
		Response response = null;
		try {
			// Creates a new OkHttpClient for each call, and execute blocks the calling thread
			// until the response arrives.
			response = new OkHttpClient().newCall(request).execute();
			// A non-200 HTTP code skips parsing and falls through to return an UploadAccess with
			// no fields set.
			if (response.code() == 200) {//請求成功
				String strResult = response.body().string();//獲得返回體
				Log.e("MM", "strResult length=" + (strResult == null ? 0 : strResult.length()));
				// An empty body returns null, the same as a failure.
				if ((strResult == null) || ("".equals(strResult))) {
					return null;
				}
				JSONObject jsonNode = null;
				try {
					jsonNode = new JSONObject(strResult);
					user.status = jsonNode.getInt("status");
					user.msg = jsonNode.getString("msg");

					// When the JSON status is not 200, only status and msg are filled; MPID,
					// MPToken, MPExpire and token are read only on success.
					if (user.status != 200) {
						return user;
					}
					user.MPID = jsonNode.getString("MPID");
					user.MPToken = jsonNode.getString("MPToken");
					user.MPExpire = jsonNode.getString("MPExpire");
					user.token = jsonNode.getString("token");
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The response is closed on every path, including early returns and exceptions.
			if (response != null) {
				response.close();
			}
		}

		return user;
	}

	/**
	 * 完成上传的回调函数
	 */
	public void endUpload() {
	}
}
