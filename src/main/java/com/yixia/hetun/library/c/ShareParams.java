/*
 * Mutable holder that moves through ShareHelper's Rx pipelines. The constructor sets the context
 * and text fields; the background load step sets the bitmap afterwards, and the main-thread share
 * step then reads it.
 */
package com.yixia.hetun.library.c;

import android.content.Context;
import android.graphics.Bitmap;

public class ShareParams {

    private Context context;
    private String title;
    private String summary;
    private String description;
    private String url;
    private Bitmap bitmap;

    public ShareParams() {
    }

    public ShareParams(Context context, String title, String summary, String description, String url) {
        this.context = context;
        this.title = title;
        this.summary = summary;
        this.description = description;
        this.url = url;
    }

    /**
     * The context and text getters are package-private, so only classes in this package can read
     * them.
     */
    Context getContext() {
        return context;
    }

    String getTitle() {
        return title;
    }

    String getSummary() {
        return summary;
    }

    String getDescription() {
        return description;
    }

    String getUrl() {
        return url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
