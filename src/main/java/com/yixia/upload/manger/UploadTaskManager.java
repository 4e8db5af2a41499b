/*
 * Process-wide singleton holding upload tasks keyed by video path in insertion order, plus a
 * listener list. The map and the list are guarded by the instance lock, and notifyChanged hands
 * each change to every listener on the main thread.
 */
package com.yixia.upload.manger;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The uploads of this run, by video path, and who wants to hear of their changes. Listeners are
 * told on the main thread.
 */
public class UploadTaskManager {

    private static final UploadTaskManager instance = new UploadTaskManager();

    private final Map<String, UploadTask> tasks = new LinkedHashMap<>();
    private final List<UploadTaskListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UploadTaskManager getInstance() {
        return instance;
    }

    public synchronized void addListener(UploadTaskListener listener) {
        // A listener added twice is still called only once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(UploadTaskListener listener) {
        listeners.remove(listener);
    }

    synchronized UploadTask get(String path) {
        return tasks.get(path);
    }

    synchronized void put(String path, UploadTask task) {
        tasks.put(path, task);
    }

    synchronized void remove(String path) {
        tasks.remove(path);
    }

    void notifyChanged(final UploadTask task) {
        // Posting runs callbacks on the main thread whatever thread reported the change; the list
        // is copied under the lock so a listener may add or remove listeners while it is being
        // called.
        handler.post(() -> {
            List<UploadTaskListener> copy;
            synchronized (UploadTaskManager.this) {
                copy = new ArrayList<>(listeners);
            }
            for (UploadTaskListener listener : copy) {
                listener.onTaskChanged(task);
            }
        });
    }

    public interface UploadTaskListener {
        void onTaskChanged(UploadTask task);
    }
}
