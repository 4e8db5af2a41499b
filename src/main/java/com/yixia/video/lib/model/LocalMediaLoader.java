/*
 * Queries the media store off the main thread and hands the folders to a listener on the main
 * thread. Each row that passes the checks goes into the all-videos folder and into a folder for
 * its parent directory. The directory folders follow the all-videos folder, ordered by their
 * newest video.
 */
package com.yixia.video.lib.model;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.yixia.video.lib.entity.LocalMedia;
import com.yixia.video.lib.entity.LocalMediaFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads the device's videos whose length is within the limits from the media store, newest first,
 * into folders: "所有视频" with all of them, then one per directory.
 */
public class LocalMediaLoader {

    private final Activity activity;
    private final long maxDuration;
    private final long minDuration;

    public LocalMediaLoader(Activity activity, long maxDuration, long minDuration, float scale) {
        this.activity = activity;
        this.maxDuration = maxDuration;
        this.minDuration = minDuration;
    }

    /**
     * The listener is called once, with the folders or, after any error, an empty list; disposing
     * the returned Disposable stops delivery.
     */
    public Disposable loadAllMedia(final LocalMediaLoadListener listener) {
        return Observable.fromCallable(this::load)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::loadComplete, throwable -> {
                    throwable.printStackTrace();
                    listener.loadComplete(new ArrayList<>());
                });
    }

    private List<LocalMediaFolder> load() {
        List<LocalMediaFolder> folders = new ArrayList<>();
        LocalMediaFolder all = new LocalMediaFolder("所有视频");
        // Keyed by full directory path, so two directories with the same last name stay separate
        // folders; insertion order keeps the newest first.
        Map<String, LocalMediaFolder> byDirectory = new LinkedHashMap<>();
        // The duration bounds are inclusive ms, passed as string arguments, and rows come
        // newest-added first. Columns are read by index in this projection's order.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DURATION},
                MediaStore.Video.Media.DURATION + ">=? AND " + MediaStore.Video.Media.DURATION + "<=?",
                new String[]{String.valueOf(minDuration), String.valueOf(maxDuration)},
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file is gone from disk are skipped.
                if (path == null || !new File(path).exists()) continue;
                LocalMedia media = new LocalMedia(path, cursor.getInt(1), cursor.getInt(2), cursor.getInt(3));
                all.getImages().add(media);
                File parent = new File(path).getParentFile();
                String directory = parent.getPath();
                LocalMediaFolder folder = byDirectory.get(directory);
                if (folder == null) {
                    // The folder is named by the directory's last part: /sdcard/DCIM/Camera gives
                    // "Camera".
                    folder = new LocalMediaFolder(parent.getName());
                    byDirectory.put(directory, folder);
                }
                folder.getImages().add(media);
            }
            cursor.close();
        }
        // With no videos, or a null cursor, the list stays empty rather than holding an empty
        // all-videos folder.
        if (!all.getImages().isEmpty()) {
            folders.add(all);
            folders.addAll(byDirectory.values());
        }
        return folders;
    }

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }
}
