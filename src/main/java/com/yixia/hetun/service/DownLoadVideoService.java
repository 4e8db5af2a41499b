/*
 * Runs on the IntentService worker thread, one intent at a time: it reads the VideoBean extra,
 * downloads its play URL into a file named after the video id, has the media scanner index that
 * file as video/mp4, and then reports the outcome with a toast.
 */
package com.yixia.hetun.service;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yixia.base.http.HttpClient;
import com.yixia.base.log.Logger;
import com.yixia.hetun.bean.VideoBean;

import java.io.File;

/**
 * Saves the video given as "video" to the device's Movies/hetun folder and tells the media store.
 */
public class DownLoadVideoService extends IntentService {

    public DownLoadVideoService() {
        super("DownLoadVideoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        VideoBean video = intent == null ? null : (VideoBean) intent.getParcelableExtra("video");
        if (video == null || video.getPlayUrl() == null) {
            return;
        }
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "hetun");
        folder.mkdirs();
        File target = new File(folder, video.getVideoId() + ".mp4");
        String message;
        try {
            new HttpClient().download(video.getPlayUrl(), target, null);
            MediaScannerConnection.scanFile(this, new String[]{target.getPath()}, new String[]{"video/mp4"}, null);
            message = "视频已保存到 " + target.getPath();
        } catch (Exception e) {
            Logger.warn("DownLoadVideoService", e);
            target.delete();
            message = "下载失败";
        }
        final String text = message;
        // Toasts have to be shown from the main thread, so the message is posted to the main
        // looper instead of being shown from this worker thread.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show());
    }
}
