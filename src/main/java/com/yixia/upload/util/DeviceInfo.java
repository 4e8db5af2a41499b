/*
 * Static helpers that read the OS release, model and manufacturer from android.os.Build and pass
 * them through StringUtil's formatters.
 */
package com.yixia.upload.util;

public class DeviceInfo {
	
	public static String getOsVersion() {
		return StringUtil.formatVersion(android.os.Build.VERSION.RELEASE);
	}

	public static boolean isZte(){
		// True when the lower-cased formatted model contains zte anywhere.
		String model = DeviceInfo.getModel().toLowerCase();
		boolean rs = model.indexOf("zte") == -1 ? false : true;
		return rs;
	}
	
 
	public static String getModel() {
		return StringUtil.formatName(android.os.Build.MODEL);
	}
	
	public static String getManufacturer() {
		return StringUtil.formatName(android.os.Build.MANUFACTURER);
	}
}
