/*
 * Static holder for the upload module's configuration, shared across the process: the app context
 * and its version data, user credentials, log and temp directory paths, the vend label, the debug
 * flag and the upload type. initialize must run before anything reads the context, package name or
 * version. The path setters must run before UploadLogHelper uses those directories, since the
 * getters return null until then.
 */
package com.yixia.upload;

import android.content.Context;
import android.content.pm.PackageManager;

import com.yixia.upload.util.Log;
import com.yixia.upload.util.StringUtils;

import java.io.File;

public class VUpload {

	public static final String UPLOAD_LOG_FILENAME = "log_upload.log";

	public static final String UPLOAD_SDK_VERSION = "1.1.0";

	private static Context context;

	private static String packageName;

	private static String sinaAccessToken;

	private static String userSuid;

	private static String userToken;

	private static String sinaConsumerKey;

	private static  int appVersionCode;
	private static  String appVersionName;

	private static String uploadLogPath;

	private static String uploadTempPath;

	private static String ip;

	private static String vend = "miaopai";

	private static int uploadType;

	public static String getIp() {
		return ip;
	}

	public static void setIp(String ip) {
		VUpload.ip = ip;
	}

	public static String getUploadTempPath() {
		return uploadTempPath;
	}

	/**
	 * Creates the directory and any missing parents before storing the path. The mkdirs result is
	 * not checked, so the path is stored either way.
	 */
	public static void setUploadTempPath(String uploadTempPath) {
		File file = new File(uploadTempPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		VUpload.uploadTempPath = uploadTempPath;
	}

	public static String getUploadLogPath() {
		return uploadLogPath;
	}

	public static void setUploadLogPath(String uploadLogPath) {
		File file = new File(uploadLogPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		VUpload.uploadLogPath = uploadLogPath;
	}

	/**
	 * Stores the context as given and reads the version name and code once. Later
	 * getAppVersionName and getAppVersionCode calls return these stored values.
	 */
	public static void initialize(Context context, String sinaConsumerKey) {
		VUpload.context = context;
		VUpload.packageName = context.getPackageName();
		VUpload.sinaConsumerKey = sinaConsumerKey;
		VUpload.appVersionName = getVerName(context);
		VUpload.appVersionCode = getVerCode(context);
	}
	public static String getAppVersionName(){
		return appVersionName;
	}
	public static String getAppVersionCode(){
		return "" + appVersionCode;
	}


	/**
	 * Returns -1 when the package manager cannot find the package.
	 */
	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(context
					.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return verCode;
	}

	/**
	 * Returns an empty string when the package is not found; otherwise returns the manifest's
	 * versionName.
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return verName;
	}

	public static void setVend(String vend) {
		VUpload.vend = vend;
	}

	public static String getVend() {
		return vend;
	}

	public static boolean isLog() {
		return Log.getIsLog();
	}

	public static void setSinaAccessToken(String sinaAccessToken) {
		VUpload.sinaAccessToken = sinaAccessToken;
	}

	public static String getSinaAccessToken() {
		return sinaAccessToken;
	}

	/**
	 * Falls back to userToken when sinaAccessToken is empty by StringUtils.isEmpty.
	 */
	public static String getSinaAccessTokenOrUserToken() {
		return StringUtils.isEmpty(sinaAccessToken) ? userToken : sinaAccessToken;
	}

	public static void setUserSuid(String userSuid) {
		VUpload.userSuid = userSuid;
	}

	public static void setUserToken(String userToken) {
		VUpload.userToken = userToken;
	}

	public static String getUserSuid() {
		return userSuid;
	}

	public static String getUserToken() {
		return userToken;
	}

	public static String getSinaConsumerKey() {
		return sinaConsumerKey;
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * Clears only the context. After this, getScid returns an empty string and UploadLogHelper's
	 * network lookups receive a null context.
	 */
	public static void onDestory() {
		VUpload.context = null;
	}

	public static String getPackageName() {
		return packageName;
	}

	public static void setDebugMode(boolean isDebug) {
		Log.setLog(isDebug);
	}

	/**
	 * Only 0 and 1 are accepted. Any other value leaves the previous type in place, which starts
	 * at 0.
	 */
	public static void setUploadType(int type) {
		switch (type) {
			case 0:
				uploadType = 0;
				break;
			case 1:
				uploadType = 1;
				break;
		}
	}

	public static int getUploadTyper(){
		return uploadType;
	}

    public static String mUmengChannel;
    public static void setUmengChannel(String channel){
        mUmengChannel = channel;
    }
    public static String getUmengChannel(){
        return  mUmengChannel;
    }



}
