package com.yixia.hetun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Covers of a video being published: a frame taken at a time (in microseconds), kept as a JPEG
 * in the app's image folder, and shown in image views.
 */
public class ImageUtils {

    public static File getImageFile(Context context, String name) {
        File dir = context.getExternalCacheDir() == null ? context.getCacheDir() : context.getExternalCacheDir();
        File images = new File(dir, "images");
        images.mkdirs();
        return new File(images, name);
    }

    /** Writes the frame at timeUs to outPath; the file stays absent when the video has no frame there. */
    public static File cropToFile(Context context, Uri video, String outPath, long timeUs) {
        File output = new File(outPath);
        Bitmap frame = frameAt(context, video, timeUs);
        if (frame != null) {
            try (FileOutputStream out = new FileOutputStream(output)) {
                if (!frame.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("JPEG not written");
                }
            } catch (IOException e) {
                e.printStackTrace();
                output.delete();
            }
        }
        return output;
    }

    public static void loadRoundedImage(Context context, String path, ImageView view) {
        Glide.with(context).load(new File(path))
                .apply(new RequestOptions().transform(new GlideRoundTransform(context)).skipMemoryCache(true))
                .into(view);
    }

    /** Shows the frame at timeUs, taken off the main thread. */
    public static void loadImage(Context context, Uri video, ImageView view, long timeUs) {
        Context app = context.getApplicationContext();
        Observable.fromCallable(() -> frameAt(app, video, timeUs))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::setImageBitmap, Throwable::printStackTrace);
    }

    private static Bitmap frameAt(Context context, Uri video, long timeUs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, video);
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }
}
