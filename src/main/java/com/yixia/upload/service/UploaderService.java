/*
 * Runs a bound Android service that records video upload tasks as rows in the UploaderProvider
 * content provider, keyed by the file path in "_data", and runs the uploads one at a time.
 * enqueueUpload inserts or refreshes a row and then submits a PutObjectRequest wrapped in an
 * UploadRunnable to the nested UploadTaskManager. The request's progress and error callbacks write
 * the numeric status back to the row and broadcast "com.yixia.vcamera.upload.broadcast" intents.
 * stopTasks and enqueueUpload lock on the service instance, so both see the same taskManager.
 * Because stopTasks discards the manager, the next submitUpload creates a fresh one.
 */
package com.yixia.upload.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.yixia.upload.FileLogger;
import com.yixia.upload.UploadConfig;
import com.yixia.upload.model.PutObjectRequest;
import com.yixia.upload.net.listener.ErrorListener;
import com.yixia.upload.s3.ProgressCallback;
import com.yixia.upload.provider.UploaderProvider;
import com.yixia.upload.request.UploadRunnable;
import com.yixia.upload.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploaderService extends Service {
	/**
	 * Returned by onBind so that clients in the same process can call the service's public methods
	 * directly through LocalBinder.getService.
	 */
	private final IBinder mBinder = new LocalBinder();
	private volatile boolean running;// 运行状态
	private ContentResolver resolver;
	/**
	 * Created lazily by submitUpload and set to null by stopTasks, so any code that reads it must
	 * handle null.
	 */
	private UploadTaskManager taskManager;
	private FileLogger logger;

	public class LocalBinder extends Binder {
		public UploaderService getService() {
			return UploaderService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		resolver = this.getContentResolver();
		logger = new FileLogger("log_upload.log");

		// 网络变化的过滤器，只创建，未注册
		IntentFilter myIntentFilter = new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED");
		myIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// stopTasks runs on startup because no executor exists yet. Rows still marked 1, 4 or 2
		// from an earlier process become status 3 and are picked up again by the next
		// enqueueUpload for their path.
		running = true;
		// 启动时把未完成的任务标记为错误
		stopTasks(true);
	}

	@Override
	public void onDestroy() {
		// 销毁
		running = false;
		// Rows that are still active are marked as errors rather than paused, so a later
		// enqueueUpload moves them back to 4 and resubmits them.
		stopTasks(true);
		super.onDestroy();
	}

	/**
	 * 添加一个上传任务；数据库中已有该视频时更新记录并按状态继续上传，否则插入新记录<br>
	 *
	 * @param key 上传key
	 * @param path  视频路径
	 * @param coverPath  视频封面
	 * @param duration  视频时长
	 * @param suid  用户suid
	 * @param targetStatus  发表状态
	 * @param location  地址坐标位置
	 * @param locationText 地址文本
	 * @param themeInfo 主题
	 * @param mediaId  传给上传请求的mediaId
	 * @param true_ 传给上传请求构造方法的标识
	 * @param mediaUrl  传给上传请求的mediaUrl
	 * @param sendBroadcast  传给上传请求的广播标识
	 * @param uploadedCoverFlag 封面是否已上传
	 * @return key、视频路径或封面路径为空时返回false
	 */
	public boolean enqueueUpload(final String key,
												 final String path,
												 final String coverPath,
												 final int duration,
												 String suid,
												 int targetStatus,
												 String location,
												 String locationText,
												 String themeInfo,
												 String mediaId,
												 boolean true_,
												 String mediaUrl,
												 boolean sendBroadcast,
												 boolean uploadedCoverFlag) {

		logger.open();

		Log.e("UploaderService", "key="+key+"-videoPath="+path+"-coverPath="+coverPath+"-duration="+duration+"-suid="
				+suid+"-targetStatus="+targetStatus+"-location="+location+"-locationText="+locationText
				+"-themeInfo="+themeInfo);


		// The logger is opened before this check, so a rejected call still opens the log.
		if (StringUtil.isEmpty(key) || StringUtil.isEmpty(path) || StringUtil.isEmpty(coverPath)) {
			return false;
		}

		logger.log("start");
		Log.e("UploaderService", "start");

		// Holds the same lock as stopTasks, so a stop cannot interleave between the row lookup,
		// the update and the submission.
		synchronized (this) {
			Cursor cursor = resolver.query(UploaderProvider.CONTENT_URI, new String[]{"key", "_data", "upload_id", "thumb", "duration", "created_time",
							"upload_scid", "upload_number", "_id","col_upload_target_status", "col_upload_status", "status", "upload_really", "col_upload_suid", "upload_part_size", "upload_base_storage", "video_upload_status", "image_upload_status","upload_send_weibo_content"},
					"_data=?", new String[]{path}, null);

			if (cursor.moveToFirst()) {// 如果数据库中已经有此记录
				final String videoPath = cursor.getString(1);
				final String uploadId = cursor.getString(2);
				final String thumb = cursor.getString(3);
				// The creation time is reset to the current time, not read from the row. That new
				// time is what the request receives.
				long created_time = System.currentTimeMillis();
				final String upload_scid = cursor.getString(6);
				final int upload_number = cursor.getInt(7);
				final long id = cursor.getLong(8);
				final int colUploadTargetStatus = cursor.getInt(cursor.getColumnIndex("col_upload_target_status"));
				final int status = cursor.getInt(cursor.getColumnIndex("status"));
				final int uploadStatus=cursor.getInt(cursor.getColumnIndex("col_upload_status"));
				final int realleyUpload = cursor.getInt(cursor.getColumnIndex("upload_really"));
				final int partSize = cursor.getInt(cursor.getColumnIndex("upload_part_size"));
				final int videoStatus = cursor.getInt(cursor.getColumnIndex("video_upload_status"));
				cursor.getInt(cursor.getColumnIndex("image_upload_status"));
				final String suid1=cursor.getString(cursor.getColumnIndex("col_upload_suid"));


				final String base_storage = cursor.getString(cursor.getColumnIndex("upload_base_storage"));
				cursor.close();
				ContentValues cv = new ContentValues();
				cv.put("created_time", created_time);
				cv.put("col_upload_suid", suid);
				// For an existing row the suid is overwritten with the caller's value, and
				// duration comes from the parameter rather than column 4.
				cv.put("col_upload_status", 0);
				cv.put("upload_faild_show_dialog", 0);
				if(StringUtil.isNotEmpty(themeInfo)){
					cv.put("upload_theme", themeInfo);
				}

				//视频上次已上传成功，保留200状态
				if (videoStatus == 200) {
					cv.put("video_upload_status", 200);
				}

				if (uploadedCoverFlag) {
					cv.put("image_upload_status", 200);
				}else{
					cv.put("image_upload_status", 0);
				}
				//出错(3)或暂停(2)的任务重新置为4
				if (status == 3 || status == 2) {
					cv.put("status", 4);
				}
				//在后台日志中打印，重要，标记
				if(status!=0) {
					resolver.update(ContentUris.withAppendedId(UploaderProvider.CONTENT_URI, id), cv, null, null);
					Log.e("UploaderService", "start...status:" + status+" uploadStatus:"+uploadStatus+" uploadTargetStatus:"+colUploadTargetStatus
							+" realleyUpload:"+realleyUpload+" suid:"+suid1+" suid1:"+suid);
				}

				// Target status 3 combined with an old status other than 0 or 4 takes the retry
				// path (isRetry true). Any other old status other than 0 is queued as a normal
				// upload that reuses the stored uploadId, scid, part count, part size and storage.
				if ((colUploadTargetStatus == 3) && (status != 4) && (status != 0)) {
					submitUpload(key, videoPath, thumb, uploadId, duration, created_time, upload_scid, upload_number, true, partSize, base_storage, colUploadTargetStatus, mediaId, true_, mediaUrl, sendBroadcast);
					return true;
				} else if (status != 0) {
					queueUpload(key, videoPath, thumb, uploadId, duration, created_time, upload_scid, upload_number, partSize, base_storage, colUploadTargetStatus, mediaId, true_, mediaUrl, sendBroadcast);
				}
				return true;
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			//插入一条数据
			ContentValues cv = new ContentValues();
			cv.put("key", key);
			cv.put("duration", duration);
			cv.put("_data", path);
			// Null location strings are stored as empty strings.
			cv.put("upload_location", location != null?location:"");
			cv.put("upload_location_text", locationText != null?locationText:"");
			cv.put("thumb", coverPath);
			cv.put("col_upload_suid", suid);
			cv.put("access_token", UploadConfig.getAccessToken());
			cv.put("upload_number", 0);
			cv.put("col_upload_status", 0);
			cv.put("upload_complate_show_dialog", 0);
			cv.put("upload_faild_show_dialog", 0);
			cv.put("col_upload_target_status", targetStatus);
			cv.put("upload_really", 0);
			cv.put("upload_theme", themeInfo);
			cv.put("upload_first", 0);

			if (uploadedCoverFlag) {
				cv.put("image_upload_status", 200);
			}else{
				cv.put("image_upload_status", 0);
			}
			// An insert failure is swallowed, and the upload below is still queued.
			try {
				resolver.insert(UploaderProvider.CONTENT_URI, cv);
			} catch (Exception e) {
			}

			//如果当前有网络，直接上传
			if (isNetworkAvailable(getApplicationContext())) {
				logger.log("start.uploadS3=");
					// A brand-new task starts with no uploadId or scid, zero uploaded parts, part
					// size 0 and an empty base storage.
					queueUpload(key, path, coverPath, null, duration, System.currentTimeMillis(), null, 0, 0, "", targetStatus, mediaId, true_, mediaUrl, sendBroadcast);
			}

			return true;
		}


	}


	/**
	 * 删除上传任务记录，并取消正在执行的该任务
	 */
	public void removeTask(String path) {
		Log.e("yixiaupload", "removeTask:" + path);
		if (!StringUtil.isNotEmpty(path)) {
			return;
		}
		// Only _id is used from the query. The other values and the file length read below do not
		// affect the result.
		Cursor cursor = resolver.query(UploaderProvider.CONTENT_URI, new String[]{"_id", "upload_scid", "created_time", "upload_number", "status"}, "_data=?", new String[]{path}, null);
		if (cursor.moveToFirst()) {
			long id = cursor.getLong(0);
			String uploadscid = cursor.getString(1);
			long createdTime = cursor.getLong(2);
			long time = (System.currentTimeMillis() - createdTime) / 1000;
			int number = cursor.getInt(3);
			int status = cursor.getInt(4);
			File file = new File(path);
			long size = file.length();
			cursor.close();

			// The running task is cancelled before its row is deleted. After that, later callbacks
			// for the path update no row.
			if (taskManager != null)
				taskManager.cancel2(path);

			if (resolver != null) {
				resolver.delete(ContentUris.withAppendedId(UploaderProvider.CONTENT_URI, id), null, null);
			}

		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

	}

	/**
	 * 删除上传任务记录，并取消正在执行的该任务
	 *
	 * @return 删除的行数，未删除时为-1
	 */
	public int deleteTask(String path) {
		// Returns -1 for an empty path, when no row matches, or when resolver is null. Otherwise
		// it returns the provider's delete count.
		int result = -1;
		if (!StringUtil.isNotEmpty(path)) {
			return result;
		}
		Cursor cursor = resolver.query(UploaderProvider.CONTENT_URI, new String[]{"_id", "upload_scid", "created_time", "upload_number", "status"}, "_data=?", new String[]{path}, null);
		if (cursor.moveToFirst()) {
			long id = cursor.getLong(0);
			cursor.close();

			if (taskManager != null)
				taskManager.cancel2(path);

			if (resolver != null) {
				result = resolver.delete(ContentUris.withAppendedId(UploaderProvider.CONTENT_URI, id), null, null);
			}

		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return result;
	}
	
	/**
	 * 停止全部任务
	 * 
	 * @param error true 错误,false 暂停
	 */
	public boolean stopTasks(boolean error) {

		synchronized (this) {
			if (taskManager != null) {
				// shutdownNow interrupts the upload in progress. The manager is then dropped so
				// submitUpload builds a new executor, because a shut-down executor rejects new
				// work.
				taskManager.shutdownAll();
			}
			// 踢掉所有任务
			taskManager = null;

			ContentValues cv = new ContentValues();
			if (error) {
				Log.e("yixiaupload", "stop() 所有正在运行的任务都标记为ERROR");
				cv.put("status", 3);
			} else {
				Log.e("yixiaupload", "stop() 所有正在运行的任务都标记为暂停");
				cv.put("status", 2);
			}
			//只更新状态为1、4、2的任务
			try {
				if (resolver != null) {
					String pWhere = "status in (1,4,2)";
					Log.e("yixiaupload", "pWhere=" + pWhere);
					int count = resolver.update(UploaderProvider.CONTENT_URI, cv, pWhere, null);
					// Returns true only when at least one row changed. A provider exception is
					// swallowed and yields false.
					if (count > 0) {
						return true;
					}
				}
			} catch (Exception e) {
			}

		}
		return false;
	}

	// -------------------------------------------------------------------------

	private void queueUpload(String key, String path, String coverPath,String uploadId, final int duration, long created_time, String upload_scid,
							 int upload_number, int partSize, String base_storage, int targetStatus, String mediaId, boolean true_, String mediaUrl, boolean sendBroadcast) {
		// Identical to submitUpload with isRetry set to false.
		submitUpload(key, path, coverPath, uploadId, duration, created_time, upload_scid, upload_number, false, partSize, base_storage, targetStatus, mediaId, true_, mediaUrl, sendBroadcast);
	}

	private void submitUpload(final String key,
							  final String videoPath,
							  String coverPath, String uploadId, final int duration,
							  long created_time,
							  String upload_scid,
							  int upload_number,
							  boolean isRetry,
							  int size,
							  String base_storage,
							  int targetStatus,
							  String mediaId,
							  boolean true_,
							  String mediaUrl,
							  boolean sendBroadcast) {


		// 仅在WiFi下上传，除非配置允许其他网络
		if (!isWifiConnected() && UploadConfig.getNetworkMode() != 1) {
			return;
		}
		// The single selection argument lets both callbacks update the row that matches this video
		// path.
		final String[] pWhere = {videoPath};


		if (taskManager == null) {
			taskManager = new UploadTaskManager();
		}
		// The final flag argument passes the caller's true_ value straight through.
		PutObjectRequest request = new PutObjectRequest(key, videoPath, created_time, targetStatus, true_);

		request.setDuration(duration);
		request.setCoverPath(coverPath);
		request.setUploadNumber(upload_number);
		request.setPartSize(size);
		request.setBaseStorage(base_storage);

		request.setMediaId(mediaId);
		request.setMediaUrl(mediaUrl);

		if (uploadId != null) {
			request.setUploadId(uploadId);
		}
		// An empty scid is treated as absent, so an empty-string scid, such as on a fresh row, is
		// not set on the request.
		if (upload_scid != null && !upload_scid.equals("")) {
			request.setScid(upload_scid);
		}
		request.setSendBroadcast(sendBroadcast);


		final ProgressCallback callback = new ProgressCallback() {


			@Override
			public boolean onProgress(int type, long ext, Object uploadurl, Object mediaUrl) {
				ContentValues pValues = new ContentValues();
				Intent pIntent = new Intent("com.yixia.vcamera.upload.broadcast");
				pIntent.putExtra("type", type);
				pIntent.putExtra("path", videoPath);
				pIntent.putExtra("ext", ext);
				pIntent.putExtra("key", key);
				// Reads taskManager once into a local, because stopTasks can set the field to null
				// while the upload thread is running this callback.
				final UploadTaskManager manager = taskManager;
				if (manager != null && manager.tasks != null) {
					// The broadcast size is the number of paths the manager still tracks, taken
					// before a success removes this one.
					pIntent.putExtra("size", manager.tasks.size());
				}
				switch (type) {
					case 100: {
						pIntent.putExtra("status", 1);
						break;
					}
					case 101: {
						// 进度
						pValues.put("status", 1);
						pValues.put("percent", (int) ext);
						pIntent.putExtra("status", 1);
						break;
					}
					case 102: {
						pValues.put("status", 1);
						int upload_rate = (int) ext;
						pValues.put("upload_rate", upload_rate);
						pIntent.putExtra("upload_rate", upload_rate);
						pIntent.putExtra("status", 1);
						break;
					}
					case 103: {
						// 上传成功，进度置为100
						this.onProgress(101, 100L, null, null);
						pValues.put("status", 0);
						pIntent.putExtra("status", 0);
						if (uploadurl != null) {
							pIntent.putExtra("upload_thumb", uploadurl.toString());
							// The mediaUrl here is the callback's fourth argument, which shadows
							// the method parameter. It is read only when the uploaded thumbnail
							// URL is non-null.
							pIntent.putExtra("media_url", mediaUrl.toString());
						}
						if (manager != null) {
							manager.onComplete(videoPath);
						}
						break;
					}
					case 104: {
						pIntent.putExtra("status", 1);
						break;
					}
					case 107: {
						pIntent.putExtra("upload_number", 0);
						break;
					}
				}
				// Type 104 updates nothing and is never broadcast. Types 100 and 107 only
				// broadcast, because their ContentValues stay empty.
				if (type != 104) {
					sendBroadcast(pIntent);
				}
				if (resolver != null) {
					resolver.update(UploaderProvider.CONTENT_URI, pValues, "_data=?", pWhere);
				}
				return true;
			}
		};

		request.setErrorListener(new ErrorListener() {

			@Override
			public boolean onError(int error, long position) {
				Log.e("UploaderService", "Uploader onError: " + error + ", " + position + ", " + videoPath);
				Intent pIntent = new Intent("com.yixia.vcamera.upload.broadcast");
				pIntent.putExtra("ext", position);
				pIntent.putExtra("type", error);
				pIntent.putExtra("path", videoPath);
				pIntent.putExtra("key", key);
				ContentValues cv = new ContentValues();
				// Maps the error code to a row status: -206 gives 5, -203 gives paused (2), and
				// every other code gives error (3).
				switch (error) {
					case -206: {
						cv.put("status", 5);
						pIntent.putExtra("status", 5);
						break;
					}
					case -203: {
						// 暂停
						cv.put("status", 2);
						pIntent.putExtra("status", 2);
						break;
					}
					default: {
						Log.e("yixiaupload", "errorListener  status =3");
						cv.put("status", 3);
						pIntent.putExtra("status", 3);
						break;
					}
				}
				// The failure-dialog flag is cleared on every error.
				cv.put("upload_faild_show_dialog", 0);
				if (resolver != null) {
					resolver.update(UploaderProvider.CONTENT_URI, cv, "_data=?", pWhere);
				}
				UploaderService.this.sendBroadcast(pIntent);
				final UploadTaskManager manager = taskManager;
				if (manager != null) {
					// Removing the path from the manager after the failure keeps its map from
					// holding finished tasks. cancel2 is also asked to cancel the runnable.
					manager.cancel2(videoPath);
				}
				return true;
			}
		});


		request.setProgressCallback(callback);//上传

		Log.e("[UploaderService]", "uploadS3...submit.... ,startTime = "+created_time);
		Log.e("Thread", "S3.Thread.id="+Thread.currentThread().getId());
		// Tasks are keyed by video path, so cancel2 and onComplete find them through the same path
		// the callbacks use.
		taskManager.submit(new UploadRunnable(request, getApplicationContext(), resolver, videoPath, isRetry), videoPath);
	}

	/**
	 * Single-thread executor: uploads run one at a time in submission order. The map holds only
	 * the latest runnable per path. Access is synchronized in submit, onComplete, cancel2 and
	 * shutdownAll.
	 */
	private static class UploadTaskManager
	{

		private ExecutorService executor;
		private boolean shutdown = false;

		/**
		 * Maps video path to runnable. A second submit for the same path replaces the entry
		 * without cancelling the earlier runnable, which stays queued in the executor.
		 */
		private HashMap<String, UploadRunnable> tasks = new HashMap<String, UploadRunnable>(6);


		public UploadTaskManager() {
			executor = Executors.newSingleThreadExecutor();
		}

		public void submit(final UploadRunnable task, String id) {
			synchronized (this) {
				tasks.put(id, task);
				// The runnable is also passed as the Future's result value. The returned Future is
				// not kept, so cancellation goes through UploadRunnable.cancel.
				executor.submit(task, task);
			}

		}


		/**
		 * Called from the success callback. It drops the finished path and logs the keys still
		 * tracked. An unknown path leaves the map unchanged.
		 */
		public synchronized void onComplete(String url) {
			Log.e("MM", "complete-----.url=" + url);

			if (tasks.containsKey(url)) {
				Log.e("MM", "containsKey=");
				tasks.remove(url);
			}
			tasks.entrySet();
			Iterator<Map.Entry<String, UploadRunnable>> entries = tasks.entrySet()
					.iterator();

			while (entries.hasNext()) {
				Map.Entry<String, UploadRunnable> entry = entries.next();
				Log.e("MM", "key=" + entry.getKey());
			}
		}

		/**
		 * Returns true when the path was tracked and has now been removed. Otherwise it returns
		 * false and has no effect.
		 */
		public synchronized boolean cancel2(String url) {

			if (tasks.containsKey(url)) {
				Log.e("MM", "isok=" + tasks.get(url).cancel(true));
				tasks.remove(url);
				return true;
			}
			return false;
		}


		public void shutdownAll() {
			synchronized (this) {
				// The flag makes repeated shutdowns no-ops, so the map is cleared and the executor
				// is stopped only once.
				if (!shutdown) {
					tasks.clear();
					executor.shutdownNow();
					shutdown = true;
				}
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	// -------------------检测wifi连接------------------------------------------------
	private boolean isWifiConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Reports only the Wi-Fi network's state, so a connected mobile network still counts as
		// not connected here.
		return wifiInfo.isConnected();
	}


	/**
	 * Returns true as soon as any network reports connected. A missing ConnectivityManager, a null
	 * array or an exception all yield false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}

		try {
			NetworkInfo[] info = manager.getAllNetworkInfo();
			if (info == null) {
				return false;
			}
			for (NetworkInfo networkInfo : info) {
				if (networkInfo.isConnected()) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

}
