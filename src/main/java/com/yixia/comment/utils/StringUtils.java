/*
 * Null-tolerant string helpers. toSafeString turns null or empty text into an empty string.
 * parseLongSafe returns 0 for anything that fails the isNumeric pattern or Long parsing.
 */
package com.yixia.comment.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	public static String toSafeString(Object obj){
		if(obj == null){
			return "";
		}else{
			String s = obj.toString();
			if(!TextUtils.isEmpty(s)){
				return s;
			}else{
				return "";
			}
		}
	}
	public static long parseLongSafe(String s){
		if(isNumeric(s)){
			try{
				// Text that passes the pattern but cannot be parsed falls into the catch and gives
				// 0. This covers "1.5" and values beyond the long range.
				return Long.parseLong(s);
			}catch(Exception e){
				return 0l;
			}
		}else{
			return 0l;
		}
	}
	public static boolean isNumeric(String str) {
		if (str == null) {
			return false;
		}
		Pattern pattern = Pattern.compile("-?[0-9]+(.?[0-9]+)?");
		Matcher isNum = pattern.matcher(str);
		if (isNum.matches()) {
			return true;
		} else {
			return false;
		}
	}
}
