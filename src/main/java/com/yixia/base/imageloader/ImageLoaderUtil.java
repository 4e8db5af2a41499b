/*
 * Checks an image load request: with no listener it returns at once, and an empty or null URL
 * reports onFailure.
 */
package com.yixia.base.imageloader;

import android.content.Context;
import android.text.TextUtils;

public class ImageLoaderUtil {

	public void loadImage(Context context, String url, ImageSize size, ImageLoadingListener listener) {
		if(listener==null){
			return;
		}
		if(TextUtils.isEmpty(url)){
            listener.onFailure();
			return;
		}
    }
}
