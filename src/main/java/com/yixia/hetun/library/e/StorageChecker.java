/*
 * Returns true only when the external storage state equals MEDIA_MOUNTED, the state in which it
 * can be read and written.
 */
package com.yixia.hetun.library.e;

import android.os.Environment;

public class StorageChecker {

    /**
     * 判断外部存储是否可用。
     */
    public boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
