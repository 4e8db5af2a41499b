/*
 * Callback pair for an image load: failure with no details, or success with a Bitmap.
 */
package com.yixia.base.imageloader;

import android.graphics.Bitmap;

public interface ImageLoadingListener {
    void onFailure();

    void onSuccess(Bitmap bitmap);
}
