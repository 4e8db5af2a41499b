/*
 * Uploads one video and its cover image on its own thread, resuming from state kept in a
 * content-provider row. run calls prepareUpload, which checks both files, reads the row, and gets
 * or refreshes upload ids and tokens. It then either drives the Qiniu SDK (image, then video, then
 * a server callback when needed) or uses an S3Client-style uploader part by part followed by a
 * merge. Each stage writes progress to the row and reports to the request's upload-server and
 * upload-target listeners. Retry helpers share a doubling back-off and a 60-second limit kept in
 * lastRequestTime, and volatile flags set by SDK callbacks or cancelUpload end the polling loops.
 */
package com.yixia.upload.request;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.qiniu.android.b.c;
import com.qiniu.android.b.f;
import com.qiniu.android.b.g;
import com.qiniu.android.b.h;
import com.qiniu.android.b.j;
import com.qiniu.android.b.k;
import com.yixia.upload.FileLogger;
import com.yixia.upload.UploadConfig;
import com.yixia.upload.s3.QiniuClient;
import com.yixia.upload.s3.S3Client;
import com.yixia.upload.s3.WeiboClient;
import com.yixia.upload.model.BaseUploadResult;
import com.yixia.upload.model.FinishUploadRequest;
import com.yixia.upload.model.PartUploadRequest;
import com.yixia.upload.model.PutObjectRequest;
import com.yixia.upload.model.UploadPart;
import com.yixia.upload.model.UploadRequest;
import com.yixia.upload.model.UploadResult;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.service.UploaderService;
import com.yixia.upload.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.q;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Thread so the whole upload runs inside run(). The Future side only maps cancel onto
 * cancelUpload and otherwise returns fixed values.
 */
public class UploadRunnable extends Thread implements Future {
	/**
	 * Ends the polling loop in uploadImage. It is written by the image callback, by the retry
	 * logic there and by cancelUpload, so it is volatile to make those writes visible to the
	 * polling thread.
	 */
	public volatile boolean imageDone;
	/**
	 * Ends the polling loop in uploadVideo and is the value returned by the second object passed
	 * in the video options. It is set by the video callback, qiniuCallback, the retry caps and
	 * cancelUpload.
	 */
	public volatile boolean done;
	/**
	 * Outcome of the video upload and callback, read after the video loop ends; it only holds a
	 * final value once done is true.
	 */
	private volatile boolean success;
	/**
	 * Set by cancelUpload. run uses it to report -206 instead of -202 when prepareUpload fails,
	 * then clears it.
	 */
	private boolean cancelled;
	/**
	 * Time of the last successful request. checkTimeout fails a retry chain once more than 60000
	 * ms pass without a new success.
	 */
	private long lastRequestTime;

	private final PutObjectRequest request;
	private Context context;
	private S3Client uploader;
	/**
	 * Hash of the media path, computed once in the constructor and sent with createUploadId and
	 * every uploadPart call.
	 */
	private final String pathHash;
	/**
	 * Set by the image callback and by the retry logic in uploadImage, and is exactly what
	 * uploadImage returns.
	 */
	private boolean imageUploaded; // 图片上传标记

	private boolean resume;
	/**
	 * Single argument for every "_data=?" update in this class; the query in prepareUpload matches
	 * request.getFilePath() instead.
	 */
	private String[] selectionArgs;

	private ContentResolver resolver;
	private FileLogger logger;
	/**
	 * Current scid, image and media keys, and tokens. It is filled from the row or from a server
	 * reply and replaced whenever a token or upload id is refreshed.
	 */
	UploadRequest uploadId;
	private String imageUrl; // 图片地址
	private String mediaUrl; // 视频地址

	/**
	 * Only stores the target and provider access; no file or network work happens until run, which
	 * also opens the logger.
	 */
	public UploadRunnable(PutObjectRequest request, Context context,
			ContentResolver resolver, String selectionArg, boolean resume) {
		this.request = request;
		this.context = context;
		this.pathHash = FileUtils.hashPath(request.getFilePath());
		logger = new FileLogger("log_upload.log");
		this.resolver = resolver;
		this.selectionArgs = new String[] { selectionArg };
		this.resume = resume;
	}

	// 取消上传
	public void cancelUpload() {
		// Only flags are set; the thread is not interrupted. The loops in uploadImage and
		// uploadVideo see the done flags on their next pass, while the S3 part loop checks
		// interruption, not these flags, and keeps going.
		imageDone = true;
		done = true;
		cancelled = true;

	}

	@Override
	public void run() {
		// The logger stays open for the whole run and is closed at the end, so every write made by
		// the helpers happens between these two calls.
		logger.open();

		// On failure the row is marked status 3 with upload_first 1. A later prepareUpload reads
		// upload_first back through request.setThreadCount, and a non-zero value sends a Qiniu
		// retry down the refresh path instead of fetching a first token.
		if (!prepareUpload()) {
			ContentValues values = new ContentValues();
			Log.e("clipupload", "uploadrunnable.run status =3 标记错误");
			values.put("status", 3);
			values.put("upload_first", 1);
			if (resolver != null) {
				resolver.update(UploaderProvider.CONTENT_URI, values, "_data=?",
						selectionArgs);
			}
			if (logger != null) {
				logger.write(String
						.format("-----------------------upload faild !!! try faild !!! need reUpload !!! current PartNumber:%d scid:%s",
								request.getErrorCode(),
								request.getBucketName()));
			}
			Log.e("[clipapp]UploadRunnable",
					"run... uploadPartsInSeries faild!!   isInterrupted:"
							+ Thread.currentThread().isInterrupted());
			// -206 marks a failure after cancelUpload, and any other failure reports -202; the
			// flag is cleared once reported.
			if (cancelled) {
				notifyStatus(-206, 0);
				cancelled = false;
			} else {
				notifyStatus(-202, 0);
			}
		}
		// onFinish runs on success and on failure alike, whenever some path created an uploader.
		if (uploader != null) {
			uploader.onFinish();
		}
		logger.close();
	}

	/**
	 * Returns true and sends -201 when more than 60000 ms have passed since lastRequestTime, and
	 * only a successful result moves that mark forward. Callers check it after each request and
	 * return null on true, which ends their back-off recursion. Example: with the mark at 0,
	 * retries after sleeps of 6000, 12000 and 24000 ms still run, but after the next 48000 ms
	 * sleep about 90000 ms have passed and the chain stops.
	 */
	private boolean checkTimeout(String method, BaseUploadResult result) {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastRequestTime > 60000) {
			Log.e("[clipapp]UploadRunnable", "run... checkRequestTimeout faild!! method:" + method);
			if (logger != null) {
				logger.write("run... checkRequestTimeout faild!! method:" + method);
			}
			if (logger != null) {
				logger.write("[UploadRunnable]timeout..." + currentTime
						+ " method:" + method);
			}
			notifyStatus(-201, 0);
			return true;
		}
		if (result != null && result.isSuccess()) {
			lastRequestTime = currentTime;
		}
		return false;
	}

	/**
	 * The image and video halves as read from image_upload_status and video_upload_status in
	 * prepareUpload, where 200 means that half finished in an earlier run. Writes to those columns
	 * during this run do not change these fields.
	 */
	private int imageUploadStatus = 0;
	private int videoUploadStatus = 0;
	/**
	 * Set by the SDK callbacks when info.a is 401, telling the polling loops to fetch new tokens.
	 */
	private volatile boolean imageRefreshNeeded = false;
	private volatile boolean videoRefreshNeeded = false;
	/**
	 * Counts token refreshes after video 401s; the fourth 401 ends the video loop instead of
	 * refreshing.
	 */
	private int retryCount;
	/**
	 * Same cap for image 401s, reset to 0 after an image success.
	 */
	private int imageRetryCount;
	/**
	 * Set when the video reply or qiniuCallback asks for the server callback to be repeated;
	 * callbackRetryCount caps that at three attempts.
	 */
	private volatile boolean callbackRetryNeeded = false;
	private int callbackRetryCount = 0;

	// 视频上传和回调
	private boolean uploadVideo(String scid, String imgKey, String imgToken,
			String mediaKey, String mediaToken, final boolean multipart) {
		// Skips the image when an earlier run already recorded image_upload_status 200. Otherwise
		// the video starts only after uploadImage returns true.
		Log.e("MM", "uploadByQiniuForVideo()");
		boolean image_uploaded;
		if (imageUploadStatus != 200) {
			image_uploaded = uploadImage(scid, imgKey, imgToken, multipart);
		} else {
			image_uploaded = true;
			if (logger != null) {
				logger.write("图片上次就上传成功 ,这次不用再次上传");
			}
		}
		if (image_uploaded) {
			if (logger != null) {
				logger.write("图片上传成功 ");
			}
			Log.e("[clipapp]UploadRunnable", "图片上传成功");
			if (logger != null) {
				logger.write("qiniu upload video token =***");
			}
			// Extra parameters with "x:" keys sent with the upload. x:firstUpload carries the
			// upload_first value that prepareUpload loaded into threadCount.
			Map<String, String> extraValue = new HashMap<>();
			extraValue.put("x:scid", scid);
			extraValue.put("x:version", UploadConfig.getVersion());
			extraValue.put("x:firstUpload", String.valueOf(request.getThreadCount()));
			extraValue.put("x:channel", UploadConfig.getChannel());
			extraValue.put("x:os", S3Client.getOs());
			// The first anonymous object logs and passes percent times 100, rounded, to
			// uploader.notifyProgress with code 101 (0.375 becomes 38). The second returns done,
			// so it reads true once cancelUpload or the callback sets that flag.
			k options = new k(extraValue, null, false,
					new h() {
						@Override
						public void a(String key, double percent) {
							if (logger != null) {
								logger.write("qiniu upload video progress "
										+ percent);
							}
							Log.e("[clipapp]UploadRunnable",
									"qiniu upload video progress " + percent);
							Log.e("XXX", "onInfo INF_PROGRESS");
							uploader.notifyProgress(101,
									Math.round(100 * percent));
						}
					}, new f() {
						@Override
						public boolean a() {
							return done;
						}

					});

			// Checked here as well as in prepareUpload because this method is re-entered after a
			// token refresh.
			final File file = new File(request.getFilePath());
			if (!file.exists()) {
				if (logger != null) {
					logger.write("视频文件不存在!");
				}
				return false;
			}

			// Local copies, so a refresh can swap in new keys and tokens for the retry call
			// without touching the parameters.
			String imageKey = imgKey;
			String imageToken = imgToken;
			String videoKey = mediaKey;
			String videoToken = mediaToken;
			j upManager;
			// With multipart, both host entries get the same URL and address list. The config also
			// receives an object built on the cache directory plus "/QiniuAndroid", and a c whose
			// a() returns com.qiniu.android.c.e.a of the file's absolute path, ignoring key and
			// recordFile.
			if (multipart) {
				// 加ip
				String[] ips = new String[] { "203.0.113.10",
						"203.0.113.11" };
				com.qiniu.android.a.a host = new com.qiniu.android.a.a(
						"http://up-clipapp-lt.qiniu.example", ips);
				com.qiniu.android.a.a backupHost = new com.qiniu.android.a.a(
						"http://up-clipapp-lt.qiniu.example", ips);
				com.qiniu.android.a.b complexHosts = new com.qiniu.android.a.b(
						host, backupHost);

				com.qiniu.android.b.a_2 config;
				try {
					com.qiniu.android.b.a.a recorder = new com.qiniu.android.b.a.a(
							UploadConfig.getCacheDir() + "/QiniuAndroid");  
					config = new com.qiniu.android.b.a_2.a()
							.a(complexHosts)
							.a(recorder, new c() {
								@Override
								public String a(String key, File recordFile) {
									return com.qiniu.android.c.e.a(file.getAbsolutePath());
								}
							})
							.a();
					upManager = new j(config);
				} catch (IOException e) {
					e.printStackTrace();
					upManager = null;
				}

			} else {
				// Without multipart, the same cache-directory object and name function go straight
				// to the j constructor, with no host list.
				try {
					com.qiniu.android.b.a.a recorder = new com.qiniu.android.b.a.a(
							UploadConfig.getCacheDir() + "/QiniuAndroid");
					upManager = new j(recorder, new c() {
						@Override
						public String a(String key, File recordFile) {
							return com.qiniu.android.c.e.a(file.getAbsolutePath());
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					upManager = null;
				}
			}

			if (logger != null) {
				logger.write("qiniu upload video start !");
			}
			if (upManager == null) return false;
			// The reply is classified in order. A JSON status of 200 succeeds. Otherwise info.a of
			// 401 asks for a token refresh, a null body fails, and 579 or error_code 26910 or
			// 26904 asks for a callback retry. Anything else fails. Because the null-body case
			// comes before the 579 case, response is non-null there.
			upManager.a(file, videoKey, videoToken, new g() {

				@Override
				public void a(String key, com.qiniu.android.http.g info, JSONObject response) {
					if (response != null) {
						Log.e("UploadRunnable",
								"status=" + response.isNull("status"));
						Log.e("UploadRunnable", "info.statusCode="
								+ info.a + "-info.isOK()="
								+ info.d() + ",status="
								+ response.optInt("status") + ",response="
								+ response.toString());
						Log.e("UploadRunnable",
								"" + response.optInt("error_code"));
						Log.e("UploadRunnable", (response.optInt(
								"error_code") == 26910) + "");
					}
					// video_upload_status 200 is written whenever info.d() is true, even when the
					// body then asks for a callback retry. A later run that finds both statuses at
					// 200 only repeats the callback through qiniuCallbackCheck.
					if (info.d()) {
						imageUrl = response.optString("img");
						mediaUrl = response.optString("media_url");

						ContentValues values = new ContentValues();
						values.put("video_upload_status", 200);
						if (resolver != null)
							resolver.update(UploaderProvider.CONTENT_URI, values,
									"_data=?", selectionArgs);

					}
					// success and done become true together only for status 200. The 401 and
					// callback-retry branches clear done so the loop below keeps polling.
					if (response != null && !response.isNull("status")
							&& response.optInt("status") == 200) {
						success = true;
						done = true;
					} else if (info.a == 401) {
						/**
						 * 失败状态码401,需要去同步那边拉取最新的token 继续try.
						 */
						if (logger != null) {
							logger.write("[UploadRunnable] 401 -重试次数count="
									+ retryCount);
						}
						success = false;
						done = false;
						videoRefreshNeeded = true;
					} else if (response == null) {
						if (logger != null) {
							logger.write("[UploadRunnable] 异常response==null");
						}
						success = false;
						done = true;
					} else if (info.a == 579
							|| response.optInt("error_code") == 26910
							|| response.optInt("error_code") == 26904) {
						// 579或26910/26904时重试qiniu_callback
						String strMessage = "";
						if (logger != null) {
							strMessage = "[UploadRunnable] 579特殊处理,新加26910和26904重试 response是否为null."
									+ (null == response)
									+ "info.statusCode="
									+ info.a
									+ ",error_code="
									+ response.optInt("error_code");
							logger.write(strMessage);

						}
						
						Log.e("XXX", "doQniu_callback");
						success = false;
						done = false;
						callbackRetryNeeded = true;
					} else {
						// 失败
						success = false;
						done = true;
					}

					if (logger != null) {
						logger.write(String
								.format("qiniu upload video end ! info=%s&key=%s&response=%s&statusCode=%s",
										info, key, response,
										info.a));
					}
				}

			}, options);

			// Polls the flags the callback sets. After a 401, up to three refreshes each re-enter
			// uploadVideo with the new keys, or the old ones if the refresh gave no image key.
			// That nested call runs its own loop on the same done flag, so it returns only once
			// done is true. A fourth 401 ends the loop with success false.
			while (!done) {
				if (videoRefreshNeeded) {
					videoRefreshNeeded = false;
					retryCount++;
					if (retryCount <= 3) {
						uploadId = tryRefreshQiniuUploadToken(scid, uploadId,
								3000);
						if (uploadId != null && uploadId.imageKey != null
								&& !uploadId.imageKey.equals("")) {
							imageKey = uploadId.imageKey;
							imageToken = uploadId.imageToken;
							videoKey = uploadId.mediaKey;
							videoToken = uploadId.mediaToken;
						}
						uploadVideo(scid, imageKey, imageToken, videoKey,
								videoToken, multipart);
					} else {
						if (logger != null) {
							logger.write("次数限制,结束循环,发送失败广播");
						}
						done = true;
						videoRefreshNeeded = false;
						retryCount = 0;
					}
				}

				// 上传第三步,尝试回调
				if (callbackRetryNeeded) {
					callbackRetryCount++;
					callbackRetryNeeded = false;

					// Up to three callback attempts, each after a 6000 ms pause. qiniuCallback
					// either sets done or requests another round, and a fourth request ends the
					// loop with success false.
					if (callbackRetryCount <= 3) {
						SystemClock.sleep(6000);
						qiniuCallback(scid);
					} else {
						done = true;
						videoRefreshNeeded = false;
						callbackRetryNeeded = false;
						retryCount = 0;
					}
				}

			}
			/**
			 * 回调结束
			 */
			if (success) {
				Log.e("[clipapp]UploadRunnable", "视频上传成功");
			}

			// On this branch image_uploaded is true, so the result follows success.
			if (image_uploaded && success) {
				return true;
			} else {
				return false;
			}
		} else {
			Log.e("[clipapp]UploadRunnable", "图片上传失败");
			if (logger != null) {
				logger.write("图片上传成失败 ");
			}
			return false;

		}
	}

	// 图片上传
	private boolean uploadImage(String scid, String imgKey, String imgToken,
			final boolean multipart) {
		// Uploads the cover image whose path is request.getAuthToken(), the same file that
		// prepareUpload checks first and tryUploadPartAll sends as part 0. The method blocks in a
		// polling loop until imageDone is true and returns imageUploaded.
		Log.e("MM", "uploadByQiniuForImage() scid=" + scid + "path="
				+ request.getAuthToken());
		Map<String, String> extraValue = new HashMap<>();
		extraValue.put("x:scid", scid);
		extraValue.put("x:version", UploadConfig.getVersion());
		extraValue.put("x:firstUpload", String.valueOf(request.getThreadCount()));
		extraValue.put("x:channel", UploadConfig.getChannel());
		extraValue.put("x:os", S3Client.getOs());
		// Same extra parameters as the video upload. Progress is only logged, and the second
		// object's a() returns false regardless of done.
		k options = new k(extraValue, null, false,
				new h() {

					@Override
					public void a(String key, double percent) {
						Log.e("[clipapp]UploadRunnable", "qiniu image progress "
								+ percent);
						Log.e("MM", "qiniu image progress " + percent);
					}

				}, new f() {

					@Override
					public boolean a() {
						return false;
					}

				});
		j upManager;
		// The multipart branch uses the same host pair as uploadVideo but no cache-directory
		// object; otherwise the j is built with no arguments.
		if (multipart) {
			// 加ip
			String[] ips = new String[] { "203.0.113.10", "203.0.113.11" };
			com.qiniu.android.a.a host = new com.qiniu.android.a.a(
					"http://up-clipapp-lt.qiniu.example", ips);
			com.qiniu.android.a.a backupHost = new com.qiniu.android.a.a(
					"http://up-clipapp-lt.qiniu.example", ips);
			com.qiniu.android.a.b complexHosts = new com.qiniu.android.a.b(host,
					backupHost);

			com.qiniu.android.b.a_2 config = new com.qiniu.android.b.a_2.a().a(complexHosts)
					.a();
			upManager = new j(config);
		} else {
			upManager = new j();
		}

		if (logger != null)
			logger.write("qiniu upload image start !");
		upManager.a(request.getAuthToken(), imgKey, imgToken, new g() {

					@Override
					public void a(String key, com.qiniu.android.http.g info, JSONObject response) {

						Log.e("[clipapp]UploadRunnable", "complete");
						Log.e("MM", "complete()");
						// A success or a 401 changes the flags that the loop at 502 reads; any other
						// result ends that loop as a failure.
						if (response != null
								&& response.optInt("status") == 200
								&& info.d()) {
							Log.e("MM", "info=" + info.toString());
							Log.e("MM", "response=" + response.toString());
							imageUploaded = true;
							imageDone = true;
							imageRefreshNeeded = false;
							imageRetryCount = 0;
						} else if (info.a == 401) {
							/**
							 * 失败状态码401,需要去同步那边拉取最新的token 继续try.
							 */
							imageUploaded = false;
							imageDone = false;
							imageRefreshNeeded = true;
						} else {
							imageUploaded = false;
							imageDone = true;
						}

						if (logger != null) {
							logger.write(String
									.format("qiniu upload image end ! info=%s&key=%s&response=%s&tatusCode=%s",
											info, key, response,
											info.a));
						}

					}

				}, options);

		// After a 401, up to three refreshes follow. A refresh with a non-empty image key
		// re-enters uploadVideo, which runs a nested uploadImage whose own callback and loop leave
		// imageDone true, so this loop ends with imageUploaded from that nested attempt. A refresh
		// without an image key, or a fourth 401, calls markUploadFailed and ends with false.
		while (!imageDone) {
			if (imageRefreshNeeded) {
				imageRefreshNeeded = false;
				imageRetryCount++;
				if (imageRetryCount <= 3) {
					uploadId = tryRefreshQiniuUploadToken(scid, uploadId, 3000);
					if (uploadId != null && uploadId.imageKey != null
							&& !uploadId.imageKey.equals("")) {
						imgKey = uploadId.imageKey;
						imgToken = uploadId.imageToken;
						String videoKey = uploadId.mediaKey;
						String videoToken = uploadId.mediaToken;
						uploadVideo(uploadId.scid, imgKey, imgToken, videoKey,
								videoToken, multipart);
					} else {
						if (logger != null)
							logger.write("图片上传tryRefreshQiniuUploadToken刷新失败,退出");
						markUploadFailed();
						imageDone = true;
						imageUploaded = false;

					}
				} else {
					if (logger != null)
						logger.write("次数限制,结束循环,发送失败广播");
					markUploadFailed();
					imageDone = true;
					imageUploaded = false;
					imageRefreshNeeded = false;
				}
			}
		}

		// Only the row is updated here; the imageUploadStatus field keeps its loaded value, and
		// video_upload_status is written later by the video callback.
		if (imageUploaded) {
			/**
			 * 图片上传完成,更新数据库. 视频上传完毕更改状态为200,再更改status为0.
			 */
			ContentValues values = new ContentValues();
			values.put("image_upload_status", 200);
			if (resolver != null) {
				resolver.update(UploaderProvider.CONTENT_URI, values, "_data=?",
						selectionArgs);
			}

		}
		return imageUploaded;
	}

	/**
	 * 
	 * @param scid
	 *            uploadScid
	 */
	private void qiniuCallback(String scid) {
		// Posts the scid and client fields to the callback endpoint with a blocking OkHttp call,
		// and reports through the shared flags rather than a return value. With an HTTP 200 reply,
		// a JSON status of 200 sets success and done. An error_code of 26910 or 26904 sets
		// callbackRetryNeeded so the loop in uploadVideo tries again. Anything else, including
		// unparsable JSON, ends the loop as a failure. A missing status or error_code counts as 0.
		q.a formBuilder = new q.a();
		formBuilder.a("scid", scid);
		formBuilder.a("vesion", UploadConfig.getVersion());
		formBuilder.a("firstUpload",
				String.valueOf(request.getThreadCount()));
		formBuilder.a("channel", UploadConfig.getChannel());
		formBuilder.a("os", S3Client.getOs());
		formBuilder.a("token", UploadConfig.getToken());

		q formBody = formBuilder.a();
		// 使用https方式
		Request okRequest = new Request.Builder()
				.url("https://c.clipapp.example/open/video/qiniu_callback.json")
				.a(formBody).build();

		Log.e("XXX", "scid=" + scid);
		Log.e("XXX", "vesion" + UploadConfig.getVersion());
		Log.e("XXX", "firstUpload=" + String.valueOf(request.getThreadCount()));
		Log.e("XXX", "channel=" + UploadConfig.getChannel());
		Log.e("XXX", "os=" + S3Client.getOs());
		Log.e("XXX", "token=***");
		try {
			OkHttpClient client = new OkHttpClient();
			Response response = client.newCall(okRequest)
					.execute();

			if (response.code() == 200) {
				String strResult = response.body().string();
				Log.e("XXX", "doQniu_callback.strResult=" + strResult);
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd-HH:mm:ss");
				String date = sDateFormat.format(new java.util.Date());
				JSONObject json;
				try {
					json = new JSONObject(strResult);
					int code;
					int err_code;
					if (!json.isNull("status")) {
						code = json.getInt("status");
					} else {
						code = 0;
					}
					if (!json.isNull("error_code")) {
						err_code = json.getInt("error_code");
					} else {
						err_code = 0;
					}
					if (logger != null) {
						logger.write("[UploadRunnable] qiniu_callback.json onSuccess.code="
								+ code + ",err_code=" + err_code);
					}
					if (code == 200) {
						callbackRetryCount = 0;
						success = true;
						done = true;
						return;

					} else if (err_code == 26910 || err_code == 26904) {
						success = false;
						done = false;
						callbackRetryNeeded = true;
						return;
					} else {
						if (logger != null) {
							logger.write("[UploadRunnable] 579调用 onSuccess...code="
									+ code);
						}
						success = false;
						done = true;
					}
				} catch (JSONException e) {
					success = false;
					done = true;
					e.printStackTrace();
				}
				return;

			} else {
				// A non-200 reply or any exception ends the loop as a failure; only the non-200
				// path also resets callbackRetryCount.
				if (logger != null) {
					logger.write("[UploadRunnable] 579调用 onFailure...");
				}
				response.body().close();
				success = false;
				callbackRetryCount = 0;
				done = true;
				return;
			}
		} catch (Exception e) {
			success = false;
			done = true;
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same request as qiniuCallback, but is used by prepareUpload when a previous run
	 * already finished both uploads. It returns true only for a JSON status of 200 and touches
	 * none of the loop flags. Every other outcome, including 26910 or 26904, a non-200 reply, bad
	 * JSON and exceptions, returns false.
	 */
	private boolean qiniuCallbackCheck(String scid) {
		q.a formBuilder = new q.a();
		formBuilder.a("scid", scid);
		formBuilder.a("vesion", UploadConfig.getVersion());
		formBuilder.a("firstUpload",
				String.valueOf(request.getThreadCount()));
		formBuilder.a("channel", UploadConfig.getChannel());
		formBuilder.a("os", S3Client.getOs());
		formBuilder.a("token", UploadConfig.getToken());

		q formBody = formBuilder.a();
		// 使用https方式
		Request okRequest = new Request.Builder()
				.url("https://c.clipapp.example/open/video/qiniu_callback.json")
				.a(formBody).build();

		try {
			OkHttpClient client = new OkHttpClient();
			Response response = client.newCall(okRequest)
					.execute();

			if (response.code() == 200) {
				String strResult = response.body().string();
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd-HH:mm:ss");
				String date = sDateFormat.format(new java.util.Date());
				JSONObject json;
				try {
					json = new JSONObject(strResult);
					int code;
					int err_code;
					if (!json.isNull("status")) {
						code = json.getInt("status");
					} else {
						code = 0;
					}
					if (!json.isNull("error_code")) {
						err_code = json.getInt("error_code");
					} else {
						err_code = 0;
					}
					if (logger != null) {
						logger.write("[UploadRunnable] qiniu_callback.json onSuccess.code="
								+ code + ",err_code=" + err_code);
					}
					if (code == 200) {
						if (logger != null) {
							logger.write("qiniu_callback成功");
						}
						return true;

					} else if (err_code == 26910 || err_code == 26904) {
						if (logger != null) {
							logger.write("qiniu_callback失败 else if(err_code==26910 || err_code==26904");
						}
						return false;
					}
				} catch (JSONException e) {
					if (logger != null) {
						logger.write("qiniu_callback异常");
					}
					e.printStackTrace();
				}

			} else {
				if (logger != null) {
					logger.write("qiniu_callback失败.status=" + response.code());
				}
				response.body().close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Marks the row failed (status 3, upload_first 1), then reports -202.
	 */
	private void markUploadFailed() {
		Log.e("clipupload", "uploadrunnable.uploadedSendErr() status =3 标记错误");
		ContentValues values = new ContentValues();
		values.put("status", 3);
		values.put("upload_first", 1);
		// Without a resolver the row keeps its old status, but -202 is still sent.
		if (resolver != null) {
			resolver.update(UploaderProvider.CONTENT_URI, values, "_data=?", selectionArgs);
		}
		notifyStatus(-202, 0);
	}

	// 准备上传
	private boolean prepareUpload() {
		// The image at request.getAuthToken() and the media at request.getFilePath() must both
		// exist. A missing one is logged as 11105 or 11106 respectively, and run then reports the
		// failure.
		if (!new java.io.File(request.getAuthToken()).exists()) {
			if (logger != null) {
				logger.write(String.format("errorCode=%d", 11105));
			}
			return false;
		}
		if (!new java.io.File(request.getFilePath()).exists()) {
			if (logger != null) {
				logger.write(String.format("errorCode=%d", 11106));
			}
			return false;
		}

		// 如果现场已经中断,则不去尝试去解析参数.
		if (Thread.currentThread().isInterrupted()) {
			return false;
		}

		// 数据库中查询是否已经存在上传状态
		if (resolver != null) {
			boolean hasUploadComplate = false;
			int status = 0;

			String basestorage;
			String imageKey;
			String mediaKey;
			String imageToken;
			String mediaToken;
			String scid = null;

			// Columns are read by position in this projection: 0 is status, 1 is upload_first, 2
			// and 3 are the two upload statuses, 4 is base storage, 5 to 8 are keys and tokens,
			// and 9 is the scid. With no matching row nothing is loaded and uploadId keeps its
			// previous value.
			Cursor c = resolver.query(UploaderProvider.CONTENT_URI, new String[] {
					"status", "upload_first", "image_upload_status",
					"video_upload_status", "upload_base_storage", "imagekey",
					"mediakey", "imagetoken", "mediatoken", "upload_scid" },
					"_data=?",
					new String[] { request.getFilePath() }, null);
			if (c.moveToFirst()) {
				request.setThreadCount(c.getInt(1));
				imageUploadStatus = c.getInt(2);
				videoUploadStatus = c.getInt(3);
				basestorage = c.getString(4);
				request.setBaseStorage(basestorage);
				imageKey = c.getString(5);
				mediaKey = c.getString(6);
				imageToken = c.getString(7);
				mediaToken = c.getString(8);
				scid = c.getString(9);
				if (logger != null) {
					logger.write("不是第一次上传,查询数据库scid=" + scid + ",imagekey="
							+ imageKey + ",videokey=" + mediaKey);
				}
				uploadId = new UploadRequest();
				uploadId.scid = scid;
				// The stored scid is used only when the request carries no bucket name, which the
				// rest of the class passes wherever a scid is expected.
				if (request.getBucketName() == null
						|| request.getBucketName().equals("")) {
					// scid可能=null;
					request.setBucketName(scid);
				}

				uploadId.imageKey = imageKey;
				uploadId.imageToken = imageToken;
				uploadId.mediaKey = mediaKey;
				uploadId.mediaToken = mediaToken;

				// A stored status of 0 is what the success path writes at the end, so such a file
				// returns true without any network call.
				status = c.getInt(0);
				if (status == 0) {
					hasUploadComplate = true;
				}

			}
			c.close();
			if (hasUploadComplate) {
				if (UploadConfig.isDebug()) {
					Log.e("[clipapp]UploadRunnable",
							"hasUploadComplate... true!!");
				}
				return true;
			}
		}
		// The 60-second window of checkTimeout starts here, just before the first request of this
		// run.
		lastRequestTime = System.currentTimeMillis();
		// With no object key yet, a Qiniu file whose upload_first is 0 asks for a new upload id.
		// One whose image and video already reached 200 only repeats the callback. Otherwise
		// stored tokens are refreshed, or a new id is requested when no image key was stored.
		// Other storage always asks for a new id, and a null id ends the run.
		if (TextUtils.isEmpty(request.getObjectKey())) {
			if (request.isQiniuStorage()) {
				if (request.getThreadCount() == 0) {
					// 第一次要去获取上传token
					if (logger != null) {
						logger.write("第一次要去获取上传token");
					}
					uploadId = tryGetUploadId(3000);
				} else {
					if (imageUploadStatus == 200 && videoUploadStatus == 200) {
						// 上传成功但是回调失败,需要重试
						if (logger != null) {
							logger.write("不是第一次上传,但是上传成功了,需要qiniu_callback");
						}
						uploader = new QiniuClient();
						boolean check = qiniuCallbackCheck(request
								.getBucketName());
						// A confirmed callback writes status 0 and upload_thumb and sends 103,
						// mirroring the end of a full upload.
						if (check) {
							//回调成功,发送成功广播
							ContentValues values = new ContentValues();
							values.put("status", 0);
							values.put("upload_thumb", imageUrl);
							if (resolver != null) {
								resolver.update(UploaderProvider.CONTENT_URI,
										values, "_data=?",
										selectionArgs);
							}
							notifyListener(103, 0, imageUrl, mediaUrl);
							return true;

						} else {
							if (logger != null) {
								logger.write("图片和视频已经上传成功,但是qiniu_callback失败");
							}

							return false;
						}

					} else {
						if (uploadId.imageKey != null
								&& !uploadId.imageKey.equals("")) {
							if (logger != null) {
								logger.write("不是第一次上传,但是上传没成功成功了,需要刷新token  putObjectRequest.getScid()="
										+ request.getBucketName());
							}
							uploader = new QiniuClient();
							// An exception from refreshToken is swallowed, leaving uploadId with
							// the keys read from the row.
							try {
								uploadId = S3Client.refreshToken(
										request.getBucketName(), uploadId);
							} catch (Exception e) {

							}
						} else {
							if (logger != null) {
								logger.write("不是第一次上传,但是上传没成功成功了并且本地存储token为空,直接重新获取token");
							}
							uploader = new QiniuClient();
							try {
								uploadId = tryGetUploadId(3000);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else {
				uploadId = tryGetUploadId(3000);
			}
			if (uploadId == null) {
				return false;
			}
		} else if (uploader == null) {
			if (request.isWeiboStorage()) {
				uploader = new WeiboClient();
			} else if (request.isQiniuStorage()) {
				uploader = new QiniuClient();
			} else {
				// 默认就是走S3的通道
				uploader = new S3Client();
			}
		}
		if (uploader == null) {
			Log.e("[clipapp]UploadRunnable", "s3 == null!!!");
			if (logger != null) {
				logger.write("s3 == null!!!");
			}
			return false;
		}

		// setOs receives the request's upload server, and init prepares the uploader once, before
		// any transfer call below.
		uploader.setOs(request.getUploadServer());

		// 准备上传环境
		uploader.init();

		// 上传
		if (request.isQiniuStorage()) {
			Log.e("MM", "使用七牛上传");
			if (logger != null) {
				logger.write("使用七牛上传");
			}
			if (uploadId == null) {
				Log.e("[clipapp]UploadRunnable", "qiniu uploadId == null!!!");
				return false;
			}
			if (!uploadVideo(uploadId.scid, uploadId.imageKey,
					uploadId.imageToken, uploadId.mediaKey, uploadId.mediaToken,
					request.isMultipart())) {
				return false;
			}
		} else {
			Log.e("MM", "使用s3上传");
			if (logger != null) {
				logger.write("使用s3上传");
			}
			// S3-style path: beginUpload, then every part, then a merge. An interrupt before or
			// after the parts stops the run without changing the row.
			uploader.beginUpload(request);
			if (UploadConfig.isDebug()) {
				Log.e("[clipapp]UploadRunnable",
						"tryGetUploadId success! partNumber:"
								+ request.getErrorCode() + " partSize:"
								+ request.getChunkSize());
			}

			if (!Thread.currentThread().isInterrupted()) {
				if (tryUploadPartAll(request.getChunkSize(), 3000)) {
					if (UploadConfig.isDebug()) {
						Log.e("[clipapp]UploadRunnable", "tryUploadPartAll success!");
					}
					if (Thread.currentThread().isInterrupted()) {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}

			// If the merge fails while the thread is interrupted, there is no context, or there is
			// no network, the run fails and the row is left unchanged. Otherwise 107 is sent and
			// the row gets upload_number 0 and status 3.
			FinishUploadRequest info = tryMergeUploader(3000);

			if (info != null && info.isSuccess()) {
				if (UploadConfig.isDebug()) {
					Log.e("[clipapp]UploadRunnable", "tryMergeUploader success! img:"
							+ info.imageUrl + " scid:" + info.scid);
				}
				imageUrl = info.imageUrl;
				mediaUrl = info.mediaUrl;

			} else if (Thread.currentThread().isInterrupted()
					|| context == null
					|| !UploaderService.isNetworkAvailable(context)) {
				return false;
			} else {
				notifyListener(107, 0, null, null);
				ContentValues values = new ContentValues();
				values.put("upload_number", 0);
				Log.e("clipupload",
						"uploadrunnable.uploadPartsInSeries() status =3 必须入库");
				values.put("status", 3);
				if (resolver != null) {
					resolver.update(UploaderProvider.CONTENT_URI, values, "_data=?",
							selectionArgs);
				} else {
					return false;
				}
				return false;
			}
		}

		// 针对这次任务，全部完成，更新到数据库
		ContentValues values = new ContentValues();
		// Both storage paths end here. Status 0 marks the row finished, which a later
		// prepareUpload treats as already complete, and 103 carries the image and media URLs. The
		// result is true only when a resolver exists.
		values.put("status", 0);
		values.put("upload_thumb", imageUrl);
		if (resolver != null) {
			resolver.update(UploaderProvider.CONTENT_URI,
					values, "_data=?", selectionArgs);
		}

		notifyListener(103, 0, imageUrl,
				mediaUrl);
		return resolver != null;
	}

	/**
	 * Upload-server channel. The codes sent in this class are 100 after a new or refreshed upload
	 * id, 103 on completion, 104 after each part and 107 after a failed merge. A null request or
	 * server drops the event.
	 */
	private void notifyListener(int status, long refId, Object result, Object obj) {
		if (request != null && request.getUploadServer() != null) {
			request.getUploadServer().onUploadStatus(status, refId, result, obj);
		}
	}

	/**
	 * Upload-target channel for failures: -201 from checkTimeout, -202 for a failed run or
	 * markUploadFailed, and -206 for a failed run after cancelUpload.
	 */
	private void notifyStatus(int status, long refId) {
		if (request != null && request.getUploadTarget() != null) {
			request.getUploadTarget().onStatus(status, refId);
		}
	}

	private FinishUploadRequest tryMergeUploader(long sleepTime) {
		FinishUploadRequest info = null;

		// Elapsed seconds computed as (now − request.getFileSize()) / 1000. The value is passed to
		// finishUpload with the media file length and logged on error.
		float time = (System.currentTimeMillis() - request.getFileSize()) / 1000f;
		try {
			info = uploader.finishUpload(request.getBucketName(), 1,
					new File(request.getFilePath()).length(), time, request);

			// The timeout check runs after the request, so the last call is still made before the
			// limit is detected.
			if (checkTimeout("tryMergeUploader", info)) {
				return null;
			}

			if (info != null) {
				if (logger != null) {
					logger.write(info.toReportData());
				}

				if (info != null && info.isSuccess()) {
					return info;
				}
				// A retryable failure doubles the delay, sleeps, and recurses while the thread is
				// not interrupted and the network is up. From 3000 this gives waits of 6000,
				// 12000, 24000 ms and so on until checkTimeout ends it. A non-retryable failure
				// returns null.
				if (info != null && info.isRetryable()) {
					if (!Thread.currentThread().isInterrupted()
							&& context != null
							&& UploaderService.isNetworkAvailable(context)) {
						sleepTime *= 2;
						SystemClock.sleep(sleepTime);
						return tryMergeUploader(sleepTime);
					}
				}
			}
		} catch (Exception e) {
			// Exceptions go through the same timeout check and doubling retry, needing only
			// network and no interrupt, not a retryable flag.
			if (e != null) {
				e.printStackTrace();
				if (logger != null) {
					logger.write(String
							.format("method=tryMergeUploader&errorMessage=%s&scid=%s&trans=1&upload_time=%s",
									e.getMessage(), request.getBucketName()  , time + ""));
				}
			}
			if (checkTimeout("tryMergeUploader", null)) {
				return null;
			}
			if (context != null && UploaderService.isNetworkAvailable(context)
					&& !Thread.currentThread().isInterrupted()) {
				sleepTime *= 2;
				SystemClock.sleep(sleepTime);
				return tryMergeUploader(sleepTime);
			}
		}
		return null;
	}

	/**
	 * Uploads the cover as part 0 and then each media part from UploadPartRequestFactory. After
	 * each part it persists the last finished part number, kept through request.setErrorCode, to
	 * upload_number. It returns true at once when both halves were already at 200.
	 */
	private boolean tryUploadPartAll(long partMaxSize, long sleepTime) {
		// 已经上传完毕退出.
		if (imageUploadStatus == 200 && videoUploadStatus == 200) {
			return true;
		}
		UploadPartRequestFactory requestFactory = new UploadPartRequestFactory(
				request, partMaxSize);
		if (UploadConfig.isDebug()) {
			Log.e("[clipapp]UploadRunnable", "[tryUploadPartAll]part count:"
					+ requestFactory.getPartCount() + " partNumber:"
					+ request.getErrorCode() + " offset:"
					+ requestFactory.getOffset() + " partSize:"
					+ requestFactory.getPartSize());
		}
		int total = requestFactory.getPartCount();

		while (requestFactory.hasRemaining()) {
			if (Thread.currentThread().isInterrupted()) {
				return false;
			}

			// The cover goes first only when no part is recorded and the image half is not done.
			// Afterwards, errorCode 1 and factory part number 1 send the loop to the media branch.
			if (request.getErrorCode() == 0 && imageUploadStatus == 0) {
				Log.e("[clipapp]",
						"[UploadRunnable]------------------------------\nbegin upload cover:"
								+ request.getAuthToken());

				final UploadPart el = new UploadPart();
				el.setFilePath(request.getAuthToken());
				el.setFileSize(new java.io.File(
						request.getAuthToken()).length());
				el.setPartNumber(0);
				el.setMd5(FileUtils.md5(new File(el.getFilePath())));
				PartUploadRequest info = tryGetUploadPartInfo(el, 0,
						3000, total);
				if (info != null) {
					// On requestError 1 the upload id is refreshed. After a successful refresh the
					// factory and errorCode return to 0, so the loop restarts from the cover; a
					// failed refresh ends the run.
					if (info.requestError == 1) {
						UploadRequest refresh = tryRefreshUploadId(3000);
						if (refresh != null) {
							requestFactory.reset();
							request.setErrorCode(0);
							continue;
						}
						return false;
					} else {
						UploadResult result = tryUploadPartDirect(info, 3000, 0,
								total);
						if (result != null && result.isSuccess()) {

							request.setErrorCode(1);
							notifyListener(104, 0, request,
									null);

							ContentValues values = new ContentValues();
							values.put("upload_number", request.getErrorCode());
							values.put("status", 1);
							if (result.isSuccess())
								values.put("image_upload_status", 200);
							if (resolver != null) {
								resolver.update(
										UploaderProvider.CONTENT_URI,
										values, "_data=?",
										selectionArgs);
							} else {
								return false;
							}
							requestFactory.setPartNumber(1);
							continue;
						} else {
							return false;
						}
					}
				} else {
					return false;
				}

			} else if (videoUploadStatus == 0) {

				// Each media part gets its MD5 before the info request, and tryGetUploadPartInfo
				// copies it onto the returned info so tryUploadPart can compare the etag.
				final UploadPart part = requestFactory.nextPart();
				part.setMd5(FileUtils.md5(new File(part.getFilePath())));
				PartUploadRequest info = tryGetUploadPartInfo(part,
						part.getPartNumber(), 3000, total);
				if (info != null) {
					if (info.requestError == 1) {
						if (UploadConfig.isDebug()) {
							Log.e("[clipapp]", "[UploadRunnable]restart...");
						}
						UploadRequest refresh = tryRefreshUploadId(3000);
						if (refresh != null) {
							requestFactory.reset();
							request.setErrorCode(0);
							continue;
						}
						return false;
					} else {
						Log.e("[clipapp]UploadResult", "info.md5" + info.md5);

						UploadResult result = tryUploadPart(info, part,
								3000, total);
						if (result != null) {
							if (result.isSuccess()) {
								// errorCode becomes this part's number and goes out with 104 and
								// to upload_number, so a part is counted only after its upload
								// succeeds.
								request.setErrorCode(part.getPartNumber());
								notifyListener(
										104,
										part.getPartNumber(),
										request,
										null);

								ContentValues values = new ContentValues();
								values.put("upload_number",
										request.getErrorCode());
								values.put("status", 1);
								if (resolver != null) {
									resolver.update(
											UploaderProvider.CONTENT_URI,
											values, "_data=?",
											selectionArgs);
								} else {
									return false;
								}
							} else {
								return false;
							}
						} else {
							return false;
						}
					}
				} else {
					return false;
				}
			} else if (videoUploadStatus == 200) {
				return true;
			}
			// 如果已经上传完毕,设置标记为200.
			if (!requestFactory.hasRemaining()) {
				ContentValues values = new ContentValues();
				values.put("video_upload_status", 200);
				if (resolver != null) {
					resolver.update(UploaderProvider.CONTENT_URI, values,
							"_data=?", selectionArgs);
				} else {
					return false;
				}
			}

		}
		// Returns false if an interrupt arrived during the final part.
		return !Thread.currentThread().isInterrupted();
	}

	/**
	 * Fetches upload details for one part and tags them with the part's MD5. A timeout gives null
	 * and a success returns the info. A retryable failure or an exception retries with a doubled
	 * delay while online, and any other result gives null.
	 */
	private PartUploadRequest tryGetUploadPartInfo(final UploadPart el,
			int partNumber, long sleepTime, int totalNumber) {
		PartUploadRequest info = null;
		try {
			info = uploader.getUploadPartInfo(el,
					request.getBucketName(), partNumber);
			info.md5 = el.getMd5();
			if (checkTimeout("tryGetUploadPartInfo." + partNumber, info)) {
				return null;
			}
			if (info != null) {
				if (logger != null) {
					logger.write(info.toReportData());
				}

				if (info != null && info.isSuccess()) {
					return info;
				}
				if (info != null && info.isRetryable()) {
					if (!Thread.currentThread().isInterrupted()
							&& context != null
							&& UploaderService.isNetworkAvailable(context)) {
						sleepTime *= 2;
						SystemClock.sleep(sleepTime);
						return tryGetUploadPartInfo(el, partNumber, sleepTime,
								totalNumber);
					}
				}
			}
		} catch (Exception e) {
			if (e != null) {
				if (logger != null) {
					logger.write(String
							.format("method=tryGetUploadPartInfo&errorMessage=%s&scid=%s&partNumber=%d&partCount=%d",
									e.getMessage(), request.getBucketName(),
									partNumber, totalNumber));
				}
				e.printStackTrace();
			}
			if (checkTimeout("tryGetUploadPartInfo." + partNumber, null)) {
				return null;
			}
			if (!Thread.currentThread().isInterrupted()
					&& context != null
					&& UploaderService.isNetworkAvailable(context)) {
				sleepTime *= 2;
				SystemClock.sleep(sleepTime);
				return tryGetUploadPartInfo(el, partNumber, sleepTime,
						totalNumber);
			}
		}
		return null;
	}

	/**
	 * Uploads one part and accepts it at once only when the result succeeds and its etag matches
	 * the stored MD5. A non-retryable result is returned as is for the caller to judge, while a
	 * retryable one, or an exception, retries with a doubled delay while online. An interrupt
	 * after the call is logged and yields null.
	 */
	private UploadResult tryUploadPart(final PartUploadRequest info,
			UploadPart el, long sleepTime, int total) {
		UploadResult result = null;
		try {
			result = uploader
					.uploadPart(info, el, this.pathHash,
							info.md5);
			if (checkTimeout("tryUploadPart", result)) {
				return null;
			}
			if (result != null) {
				if (logger != null) {
					logger.write(result.toReportData());
				}
				if (Thread.currentThread().isInterrupted()) {
					logger.write(String.format(
							"method=tryUploadPart&message=%s&partNumber=%d",
							"currentThread interrupted", el.getPartNumber()));
				} else {
					if (result.isSuccess() && result.matchesEtag(info.md5)) {
						return result;
					}
					if (!result.isRetryable()) {
						return result;
					}
					if (!Thread.currentThread().isInterrupted()
							&& context != null
							&& UploaderService.isNetworkAvailable(context)) {
						sleepTime *= 2;
						SystemClock.sleep(sleepTime);
						return tryUploadPart(info, el, sleepTime, total);
					}
				}
			}
		} catch (Exception e) {
			if (e != null) {
				if (logger != null) {
					logger.write(String
							.format("method=tryUploadPart&errorMessage=%s&partNumber=%d",
									e.getMessage(), el.getPartNumber()));
				}
				e.printStackTrace();
			}
			if (checkTimeout("tryUploadPart", null)) {
				return null;
			}
			if (!Thread.currentThread().isInterrupted()
					&& context != null
					&& UploaderService.isNetworkAvailable(context)) {
				sleepTime *= 2;
				SystemClock.sleep(sleepTime);
				return tryUploadPart(info, el, sleepTime, total);
			}
		}
		return null;
	}

	/**
	 * Sends the cover file through putFile to info.uploadUrl, with info.uploadPath followed by
	 * info.offset as text as the path argument. Retries and results follow tryUploadPart, and a
	 * null result is logged and yields null.
	 */
	private UploadResult tryUploadPartDirect(final PartUploadRequest info,
			long sleepTime, int partNumber, int totalNumber) {
		UploadResult result = null;
		try {
			result = uploader.putFile(info.uploadUrl, info.uploadPath
					+ info.offset, request.getAuthToken(), info.md5);
			if (checkTimeout("tryUploadPart." + partNumber, result)) {
				return null;
			}
			if (result != null) {
				if (logger != null) {
					logger.write(result.toReportData());
				}
				if (Thread.currentThread().isInterrupted()) {
					logger.write(String.format(
							"method=tryUploadPart&message=%s&partNumber=%d",
							"currentThread interrupted", partNumber));
				} else {
					if (result.isSuccess() && result.matchesEtag(info.md5)) {
						return result;
					}
					if (!result.isRetryable()) {
						return result;
					}
					if (!Thread.currentThread().isInterrupted()
							&& context != null
							&& UploaderService.isNetworkAvailable(context)) {
						sleepTime *= 2;
						SystemClock.sleep(sleepTime);
						return tryUploadPartDirect(info, sleepTime, partNumber,
								totalNumber);
					}
				}
			} else {
				if (logger != null) {
					logger.write(String.format(
							"method=tryUploadPart&putUploadFile=null&partNumber=%d",
							partNumber));
				}
			}
		} catch (Exception e) {
			Log.e("[clipapp]UploadRunnable", "[tryUploadPart]Exception..." + e);
			if (e != null) {
				e.printStackTrace();
				if (logger != null) {
					logger.write(String
							.format("method=tryUploadPart&errorMessage=%s&partNumber=%d",
									e.getMessage(), partNumber));
				}

			}
			if (checkTimeout("tryUploadPart." + partNumber, null)) {
				return null;
			}
			if (!Thread.currentThread().isInterrupted()
					&& context != null
					&& UploaderService.isNetworkAvailable(context)) {
				sleepTime *= 2;
				SystemClock.sleep(sleepTime);
				return tryUploadPartDirect(info, sleepTime, partNumber,
						totalNumber);
			}
		}
		return null;
	}

	/**
	 * Asks the uploader for a fresh upload id for the current scid. On success it updates the
	 * request's part URL, scid and object key, sends 100, and stores upload_id, upload_scid,
	 * upload_server and status 1. Without an uploader it returns null at once, and a missing
	 * resolver also yields null after the listener was told.
	 */
	private UploadRequest tryRefreshUploadId(long sleepTime) {
		UploadRequest info = null;
		try {
			if (uploader == null) {
				return null;
			}

			info = uploader.refreshUploadId(request.getBucketName(),
					null);
			if (checkTimeout("tryRefreshUploadId", info)) {
				return null;
			}
			if (info != null) {
				if (logger != null) {
					logger.write(info.toReportData());
				}
				if (info.isSuccess()) {
					request.setPartUrl(info.partUrl);
					request.setBucketName(info.scid);
					request.setObjectKey(info.uploadId);

					if (uploader == null) {
						if (request.isWeiboStorage()) {
							uploader = new WeiboClient();
						} else if (request.isQiniuStorage()) {
							uploader = new QiniuClient();
						} else {
							uploader = new S3Client();
						}
					}

					notifyListener(100, 0, request, null);

					ContentValues values = new ContentValues();
					values.put("upload_id", info.uploadId);
					values.put("upload_scid", info.scid);
					values.put("upload_server", info.partUrl);
					values.put("status", 1);
					if (resolver != null) {
						resolver.update(UploaderProvider.CONTENT_URI,
								values, "_data=?", selectionArgs);
					} else {
						return null;
					}
					return info;
				}
				if (info.isRetryable()) {
					if (!Thread.currentThread().isInterrupted()
							&& context != null
							&& UploaderService.isNetworkAvailable(context)) {
						sleepTime *= 2;
						SystemClock.sleep(sleepTime);
						return tryRefreshUploadId(sleepTime);
					}
				}
			}
		} catch (Exception e) {
			if (e != null) {
				if (logger != null) {
					logger.write(String.format(
							"method=tryRefreshUploadId&errorMessage=%s",
							e.getMessage()));
				}
				e.printStackTrace();
			}
			if (checkTimeout("tryRefreshUploadId", null)) {
				return null;
			}
			if (!Thread.currentThread().isInterrupted()
					&& context != null
					&& UploaderService.isNetworkAvailable(context)) {
				sleepTime *= 2;
				SystemClock.sleep(sleepTime);
				return tryRefreshUploadId(sleepTime);
			}
		}
		return null;
	}

	/**
	 * Creates an upload id through the static S3Client.createUploadId with the path hash. On
	 * success it copies storage, part URL, scid, object key and chunk size (taken from
	 * info.getBucketName()) into the request. It then picks an uploader by storage type if none
	 * exists, sends 100 and writes the row. Retries follow the shared doubling pattern.
	 */
	private UploadRequest tryGetUploadId(long sleepTime) {
		UploadRequest info = null;
		try {
			info = S3Client.createUploadId(request, this.pathHash);
			if (checkTimeout("tryGetUploadId", info)) {
				return null;
			}
			if (info != null) {
				if (logger != null) {
					logger.write(info.toReportData());
				}
				Log.e("[UploadRunnable]", "tryGetUploadId... == ok ? "
						+ info.isSuccess());
				if (info.isSuccess()) {

					request.setBaseStorage(info.baseStorage);
					request.setPartUrl(info.partUrl);
					request.setBucketName(info.scid);
					request.setObjectKey(info.uploadId);
					request.setChunkSize(info.getBucketName());

					if (uploader == null) {
						if (request.isWeiboStorage()) {
							uploader = new WeiboClient();
						} else if (request.isQiniuStorage()) {
							uploader = new QiniuClient();
						} else {
							uploader = new S3Client();
						}
					}

					notifyListener(100, 0, request, null);

					ContentValues values = new ContentValues();
					values.put("upload_part_size", info.getBucketName());
					values.put("upload_id", info.uploadId);
					values.put("upload_scid", info.scid);
					values.put("upload_server", info.partUrl);
					values.put("upload_base_storage", info.baseStorage);
					values.put("status", 1);
					// Keys and tokens are stored only when the reply has a non-empty image key, so
					// an empty reply does not overwrite ones saved earlier.
					if (info.imageKey != null && !info.imageKey.equals("")) {
						values.put("imagekey", info.imageKey);
						values.put("mediakey", info.mediaKey);
						values.put("imagetoken", info.imageToken);
						values.put("mediatoken", info.mediaToken);
					}
					if (resolver != null) {
						int i = resolver.update(UploaderProvider.CONTENT_URI,
								values, "_data=?", selectionArgs);
						if (logger != null) {
							logger.write("插入数据库返回值i=" + i);
						}
					} else {
						return null;
					}
					return info;
				}
				if (info.isRetryable()) {
					if (!Thread.currentThread().isInterrupted()
							&& context != null
							&& UploaderService.isNetworkAvailable(context)) {
						sleepTime *= 2;
						SystemClock.sleep(sleepTime);
						return tryGetUploadId(sleepTime);
					}
				}
			}
		} catch (Exception e) {
			if (e != null) {
				if (logger != null) {
					logger.write(String.format(
							"method=tryGetUploadId&errorMessage=%s",
							e.getMessage()));
				}
				e.printStackTrace();
			}
			if (checkTimeout("tryGetUploadId", null)) {
				return null;
			}
			if (!Thread.currentThread().isInterrupted()
					&& context != null
					&& UploaderService.isNetworkAvailable(context)) {
				sleepTime *= 2;
				SystemClock.sleep(sleepTime);
				return tryGetUploadId(sleepTime);
			}
		}
		return null;
	}

	/**
	 * 刷新七牛上传token
	 */
	private UploadRequest tryRefreshQiniuUploadToken(String scid,
			UploadRequest uploadId, long sleepTime) {
		// Refreshes keys and tokens for a scid, counting info.status == 200 as success rather than
		// isSuccess. A reply with another status returns null without retry, and only exceptions
		// retry with a doubled delay. Timeouts are logged under the "tryGetUploadId" label.
		UploadRequest info = null;
		try {
			info = S3Client.refreshToken(scid, uploadId);

			if (logger != null) {
				logger.write("tryRefreshQiniuUploadToken 刷新token.scid=  " + scid);
			}

			if (checkTimeout("tryGetUploadId", info)) {
				if (logger != null) {
					logger.write("tryRefreshQiniuUploadToken 刷新token 超时");
				}
				return null;
			}
			if (info != null) {
				if (logger != null) {
					logger.write(info.toReportData());
				}
				Log.e("[UploadRunnable]", "tryGetUploadId... == ok ? "
						+ info.isSuccess());
				if (info.status == 200) {
					/**
					 * 刷新token,更新数据库
					 */
					request.setPartUrl(info.partUrl);
					request.setBucketName(info.scid);

					if (uploader == null) {
						uploader = new QiniuClient();
					}

					if (logger != null) {
						if (info.imageKey == null) {
							logger.write("tryRefreshQiniuUploadToken 刷新token 成功但是uploadId.imageKey==null(刷新token失败) ");
						} else {
							logger.write("tryRefreshQiniuUploadToken 刷新token 成功但是uploadId.imageKey="
									+ info.imageKey
									+ ",mediaKey="
									+ info.mediaKey);
						}
					}

					notifyListener(100, 0, request, null);
					ContentValues values = new ContentValues();
					// Empty scid or server values are left out so they do not overwrite stored
					// ones; upload_base_storage is set to "qiniu" on every success.
					if (info.scid != null && !info.scid.equals("")) {
						values.put("upload_scid", info.scid);
					}
					if (info.partUrl != null && !info.partUrl.equals("")) {
						values.put("upload_server", info.partUrl);
					}
					values.put("upload_base_storage", "qiniu");
					values.put("status", 1);
					if (info.imageKey != null && !info.imageKey.equals("")) {
						values.put("imagekey", info.imageKey);
						values.put("mediakey", info.mediaKey);
						values.put("imagetoken", info.imageToken);
						values.put("mediatoken", info.mediaToken);
					}
					if (resolver != null) {
						resolver.update(UploaderProvider.CONTENT_URI,
								values, "_data=?", selectionArgs);
					} else {
						if (logger != null) {
							logger.write("tryRefreshQiniuUploadToken 刷新token 数据库操作异常");
						}
						return null;
					}
					return info;
				} else {
					if (logger != null) {
						logger.write("tryRefreshQiniuUploadToken 刷新token失败,status="
								+ info.status);
					}
				}
			}
		} catch (Exception e) {
			if (e != null) {
				if (logger != null) {
					logger.write(String.format(
							"method=tryGetUploadId&errorMessage=%s",
							e.getMessage()));
				}
				e.printStackTrace();
			}
			if (checkTimeout("tryGetUploadId", null)) {
				if (logger != null) {
					logger.write("tryRefreshQiniuUploadToken 刷新token 超时");
				}
				return null;
			}
			if (!Thread.currentThread().isInterrupted()
					&& context != null
					&& UploaderService.isNetworkAvailable(context)) {
				sleepTime *= 2;
				SystemClock.sleep(sleepTime);
				return tryRefreshQiniuUploadToken(scid, info, sleepTime);
			}
		}
		return null;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		// Only cancel(true) has an effect, and it just calls cancelUpload without interrupting the
		// thread; cancel(false) returns false.
		if (mayInterruptIfRunning) {
			cancelUpload();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The remaining Future methods return fixed values: get returns null without waiting, and
	 * isCancelled and isDone return false even after cancelUpload. Outcomes reach callers through
	 * the listeners.
	 */
	@Override
	public Object get() {
		return null;
	}

	@Override
	public Object get(long timeout, TimeUnit unit) {
		return null;
	}

	@Override
	public boolean isCancelled() {
		return false;
	}

	@Override
	public boolean isDone() {
		return false;
	}
}
