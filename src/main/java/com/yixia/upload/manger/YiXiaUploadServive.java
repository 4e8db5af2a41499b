/*
 * Runs each publish in stages through static calls. submitUpload registers a task with
 * UploadTaskManager and writes its row, uploadVideo sends the video file, uploadCover sends the
 * cover, and createVideo asks the server to create the video from both addresses. Every state
 * change goes through change, which updates the task, its row (matched by video path) and the
 * listeners. Upload callbacks first check that the task is still registered under its path, so a
 * cancelled task stops advancing.
 */
package com.yixia.upload.manger;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.upload.manger.a.BaseUploadRequest;
import com.yixia.upload.manger.a.CreateVideoRequest;
import com.yixia.upload.manger.bean.CreateVideoBean;
import com.yixia.upload.manger.bean.UploadRequestBean;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Publishes videos: uploads the video file as soon as it is picked, then, once the user publishes,
 * the cover, and creates the video on the server, which is posted as a CreateVideoBean. Each
 * upload is kept in YiXiaUploadProvider's table and reported to UploadTaskManager's listeners.
 */
public class YiXiaUploadServive extends Service {

    /** Starts the service that keeps the uploads of this run going. */
    public static void startWithEvent(Context context, String packageName) {
        Intent intent = new Intent(context, YiXiaUploadServive.class);
        // Limits the intent to the given package.
        intent.setPackage(packageName);
        context.startService(intent);
    }

    /**
     * A first submit (resumable) starts the video's upload; the submit that publishes (not
     * resumable) brings the title, description, tags and cover, and finishes it.
     */
    public static void submitUpload(Context context, UploadRequestBean bean) {
        UploadTaskManager manager = UploadTaskManager.getInstance();
        String path = bean.getUploadId();
        UploadTask task = manager.get(path);
        // A task is new when none is registered for this video path in this run.
        boolean isNew = task == null;
        if (isNew) {
            task = new UploadTask(bean);
            manager.put(path, task);
        } else {
            task.setRequestBean(bean);
        }
        // publish is reset on each submit, so the latest bean decides whether a finished video
        // upload goes on to the cover.
        task.setPublish(!bean.isResumable());
        // The row is written before any upload starts because change only updates an existing row
        // matched by video path.
        saveRow(context, task, isNew);
        // A failed task restarts from the video file, even when its video address is known. A task
        // still uploading its video is left alone: that upload's onSuccess reads isPublish and
        // goes on to the cover.
        if (isNew || task.getState() == UploadState.STATE_ERROR) {
            uploadVideo(context.getApplicationContext(), task);
        } else if (task.isPublish() && task.getVideoUrl() != null) {
            uploadCover(context.getApplicationContext(), task);
        }
        manager.notifyChanged(task);
    }

    /** Retries a failed upload. */
    public static void addVideo(Context context, String path) {
        UploadTask task = UploadTaskManager.getInstance().get(path);
        // Only a failed task is retried: from the video if it has no video address yet, otherwise
        // from the cover.
        if (task != null && task.getState() == UploadState.STATE_ERROR) {
            if (task.getVideoUrl() == null) {
                uploadVideo(context.getApplicationContext(), task);
            } else {
                uploadCover(context.getApplicationContext(), task);
            }
        }
    }

    /** Drops an upload and its row. */
    public static void cancelVideo(Context context, String path) {
        UploadTask task = UploadTaskManager.getInstance().get(path);
        // The task leaves the manager first, so callbacks still in flight no longer find it and
        // stop.
        UploadTaskManager.getInstance().remove(path);
        context.getContentResolver().delete(YiXiaUploadProvider.CONTENT_URI,
                YiXiaUploadProvider.COL_VIDEO_PATH + "=?", new String[]{path});
        if (task != null) {
            // Listeners hear of the cancel as STATE_CANCEL; the row is already deleted, so no
            // status is written for it.
            task.setState(UploadState.STATE_CANCEL);
            UploadTaskManager.getInstance().notifyChanged(task);
        }
    }

    /**
     * Does exactly what cancelVideo does, on the caller's thread.
     */
    public static void deleteVideo(Context context, String path) {
        cancelVideo(context, path);
    }

    public static void startServiceForCancel(Context context, String path) {
        cancelVideo(context, path);
    }

    /**
     * Does exactly what addVideo does, on the caller's thread.
     */
    public static void startServiceForRetry(Context context, String path) {
        addVideo(context, path);
    }

    private static void uploadVideo(final Context context, final UploadTask task) {
        final String path = task.getRequestBean().getUploadId();
        // Progress resets to 0 and the row shows uploading before the request is queued.
        change(context, task, UploadState.STATE_UPLOADING, 0);
        BaseUploadRequest request = new FileUpload(path) {
            @Override
            public void onUploadUrl(String url) {
                task.setVideoUrl(url);
            }

            @Override
            public void onProgress(long sent) {
                // total stays 0 until onTotal, and progress is skipped then to avoid dividing by
                // zero; 2500 of 10000 bytes gives 25.
                if (total > 0) {
                    change(context, task, UploadState.STATE_UPLOADING, sent * 100f / total);
                }
            }

            @Override
            public void onSuccess() {
                // A task cancelled during the upload is no longer registered, so its result is
                // ignored.
                if (UploadTaskManager.getInstance().get(path) != task) {
                    return;
                }
                // Without a video address the upload counts as failed at its last progress; with
                // one, a publishing task goes on to the cover and any other ends DONE at 100.
                if (task.getVideoUrl() == null) {
                    change(context, task, UploadState.STATE_ERROR, task.getProgress());
                } else if (task.isPublish()) {
                    uploadCover(context, task);
                } else {
                    change(context, task, UploadState.STATE_DONE, 100);
                }
            }
        };
        RequestManager.getInstance().upload(request);
    }

    private static void uploadCover(final Context context, final UploadTask task) {
        final String cover = task.getRequestBean().getMd5();
        // The cover path comes from the bean's md5 field; an empty or missing cover skips straight
        // to createVideo with no cover address.
        if (TextUtils.isEmpty(cover) || !new File(cover).exists()) {
            createVideo(context, task, null);
            return;
        }
        change(context, task, UploadState.STATE_UPLOADING, 100);
        // A one-slot array lets the anonymous callback store the address it receives.
        final String[] coverUrl = new String[1];
        RequestManager.getInstance().upload(new FileUpload(cover) {
            @Override
            public void onUploadUrl(String url) {
                coverUrl[0] = url;
            }

            @Override
            public void onSuccess() {
                if (UploadTaskManager.getInstance().get(task.getRequestBean().getUploadId()) != task) {
                    return;
                }
                // A cover upload that returns no address fails the task at 100; addVideo then
                // retries from the cover, since the video address is kept.
                if (coverUrl[0] == null) {
                    change(context, task, UploadState.STATE_ERROR, 100);
                } else {
                    createVideo(context, task, coverUrl[0]);
                }
            }
        });
    }

    private static void createVideo(final Context context, final UploadTask task, String coverUrl) {
        UploadRequestBean bean = task.getRequestBean();
        CreateVideoRequest request = new CreateVideoRequest();
        // Passes, in this order, title, cover address, video address, file name, a fixed "1",
        // description, length and tag ids.
        request.addVideoParams(bean.getUrl(), coverUrl, task.getVideoUrl(), bean.getFileName(), "1",
                bean.getTag(), String.valueOf(bean.getStatus()), bean.getToken());
        request.setCallback(new ApiRequest.ApiCallback<CreateVideoBean>() {
            @Override
            public void onSuccess(CreateVideoBean data) {
                // Listeners get the final state before the task leaves the manager; its row stays,
                // and the server's bean is then posted on EventBus.
                change(context, task, UploadState.STATE_CAREATE_VIDEO_DONE, 100);
                UploadTaskManager.getInstance().remove(bean.getUploadId());
                EventBus.getDefault().post(data);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode, String msg) {
                // A failed create marks the task failed; addVideo retries it from the cover.
                change(context, task, UploadState.STATE_ERROR, 100);
            }
        });
        RequestManager.getInstance().submit(request);
    }

    private static void change(Context context, UploadTask task, UploadState state, float progress) {
        task.setState(state);
        task.setProgress(progress);
        ContentValues values = new ContentValues();
        values.put(YiXiaUploadProvider.COL_UPLOAD_STATE, state.getStatus());
        // The percent column keeps only the whole part: 37.9 becomes 37.
        values.put(YiXiaUploadProvider.COL_PERCENT, (int) progress);
        values.put(YiXiaUploadProvider.COL_VIDEO_URL, task.getVideoUrl());
        values.put(YiXiaUploadProvider.COL_UPDATED_TIME, System.currentTimeMillis());
        context.getContentResolver().update(YiXiaUploadProvider.CONTENT_URI, values,
                YiXiaUploadProvider.COL_VIDEO_PATH + "=?", new String[]{task.getRequestBean().getUploadId()});
        UploadTaskManager.getInstance().notifyChanged(task);
    }

    private static void saveRow(Context context, UploadTask task, boolean isNew) {
        UploadRequestBean bean = task.getRequestBean();
        ContentValues values = new ContentValues();
        // A new row is inserted with the task's current state; a later submit rewrites the same
        // fields on the row matched by video path.
        values.put(YiXiaUploadProvider.COL_KEY, bean.getFileName());
        values.put(YiXiaUploadProvider.COL_VIDEO_PATH, bean.getUploadId());
        values.put(YiXiaUploadProvider.COL_COVER_PATH, bean.getMd5());
        values.put(YiXiaUploadProvider.COL_VIDEO_LENGTH, bean.getStatus());
        values.put(YiXiaUploadProvider.COL_TITLE, bean.getUrl());
        values.put(YiXiaUploadProvider.COL_DESC, bean.getTag());
        values.put(YiXiaUploadProvider.COL_TAGS, bean.getToken());
        values.put(YiXiaUploadProvider.COL_UPLOAD_STATE, task.getState().getStatus());
        values.put(YiXiaUploadProvider.COL_UPDATED_TIME, System.currentTimeMillis());
        if (isNew) {
            context.getContentResolver().insert(YiXiaUploadProvider.CONTENT_URI, values);
        } else {
            context.getContentResolver().update(YiXiaUploadProvider.CONTENT_URI, values,
                    YiXiaUploadProvider.COL_VIDEO_PATH + "=?", new String[]{bean.getUploadId()});
        }
    }

    /** One file through the app's generic upload (/common/api/upload_file), with its total size. */
    private abstract static class FileUpload extends BaseUploadRequest {
        /**
         * Total bytes as reported by onTotal; 0 until then.
         */
        long total;

        FileUpload(String path) {
            setFilePath(path);
        }

        @Override
        public void onTotal(long total) {
            this.total = total;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }
}
