/*
 * Lets the user give a video a title, description, tags and cover, then hands it to the upload
 * service for publishing. Setting up a video, both at the start and on each new intent, reads the
 * video extras and cancels the upload of any previous video with a different path. It then starts
 * a resumable upload and extracts a default cover frame in the background. The cover can be
 * replaced by a frame chosen in SelectVideoCoverActivity, or by a gallery or camera image cropped
 * to 9:16. coverPath and lastCoverPath track the current and previous cover files, so the old file
 * is deleted once the new cover is shown. Publishing submits a non-resumable request with the
 * title, description and tag ids, posts close events and finishes.
 */
package com.yixia.hetun.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.util.Util;
import com.soundcloud.android.crop.Crop;
import com.yixia.base.log.LogRouter;
import com.yixia.base.view.ToastUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.VideoTag;
import com.yixia.hetun.dialog.ChangeCoverDialog;
import com.yixia.hetun.dialog.PublicCheckSaveDialog;
import com.yixia.hetun.event.PublishPageCloseEvent;
import com.yixia.hetun.event.VideoPublishEvent;
import com.yixia.hetun.library.BaseActivity;
import com.yixia.hetun.utils.ImageUtils;
import com.yixia.login.image.NetworkChecker;
import com.yixia.upload.manger.YiXiaUploadServive;
import com.yixia.upload.manger.bean.UploadRequestBean;
import com.yixia.video.lib.model.VideoSelectorFinishEvent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class PublishVideoActivity extends BaseActivity implements View.OnClickListener, ChangeCoverDialog.ChangeCoverListener {
    private TextView cancelView;
    private TextView publishView;
    private EditText titleEdit;
    private ImageView coverView;
    private TextView totalTimeView;
    private ChangeCoverDialog coverDialog;
    private PublicCheckSaveDialog cancelDialog;

    private TextView changeCoverView;

    /**
     * Video path and properties read from the intent extras in hasTitleBar; missing size or
     * duration extras default to zero.
     */
    private String videoPath;
    private int videoWidth;
    private int videoHeight;
    /**
     * Passed to ExoPlayer's time formatter, which reads milliseconds.
     */
    private int videoDuration;

    /**
     * Cover frame position, which generateCover multiplies by 1000 before passing it to the frame
     * extractor. It starts at 100 (0 for short videos) and later changes only through the result
     * of request code 100.
     */
    private int coverTime;

    /**
     * Buffer and formatter reused each time the duration label is formatted.
     */
    private StringBuilder timeBuilder;
    private Formatter formatter;

    private ArrayList<VideoTag> selectedTags = new ArrayList<>();
    private RelativeLayout desLayout, tagLayout;
    private TextView desContentView, tagContentView;

    private String desc;

    /**
     * coverPath is the cover shown and sent on publish. lastCoverPath keeps the previous file
     * until the new cover is loaded, after which deleteLastCover removes it.
     */
    private String coverPath;
    private String lastCoverPath;

    /**
     * Title limit in characters, enforced by the text watcher.
     */
    private int maxTitleLength = 500;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_publish;
    }

    @Override
    protected void initViews() {
        cancelView = findViewById(R.id.tv_cancel);
        publishView = findViewById(R.id.tv_publish);
        titleEdit = findViewById(R.id.et_title);
        coverView = findViewById(R.id.iv_cover);
        totalTimeView = findViewById(R.id.tv_total_time);
        changeCoverView = findViewById(R.id.tv_change_cover);

        desContentView = findViewById(R.id.tv_des_content);
        tagContentView = findViewById(R.id.tv_tag_content);

        desLayout = findViewById(R.id.rl_des_layout);
        tagLayout = findViewById(R.id.rl_tag_layout);

        timeBuilder = new StringBuilder();
        formatter = new Formatter(timeBuilder, Locale.getDefault());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so hasTitleBar reads the new video's extras. Calling
        // hasTitleBar again reruns upload and cover setup for that video.
        setIntent(intent);
        hasTitleBar();
    }

    @Override
    protected boolean hasTitleBar() {
        // Besides setting up the title bar, this loads the video extras, starts the upload and
        // begins cover extraction. It is also called from onNewIntent.
        String path = getIntent().getStringExtra("video_path");
        videoWidth = getIntent().getIntExtra("video_width", 0);
        videoHeight = getIntent().getIntExtra("video_height", 0);
        videoDuration = getIntent().getIntExtra("video_duration", 0);
        // A previous video with a different path has its upload cancelled before the new one
        // starts; the same path is not cancelled. On the first call videoPath is still null, so
        // nothing is cancelled.
        if (!TextUtils.isEmpty(videoPath) && !videoPath.equals(path)) {
            cancelUpload(videoPath);
        }
        videoPath = path;
        startUpload();
        // The default cover position is 100, or 0 for videos shorter than 100. For example,
        // duration 80 gives 0 and duration 5000 gives 100.
        if (videoDuration < 100) {
            coverTime = 0;
        } else {
            coverTime = 100;
        }
        generateCover();
        // 更新视频时长
        totalTimeView.setText(Util.getStringForTime(timeBuilder, formatter, videoDuration));
        return true;
    }

    private void cancelUpload(String videoPath) {
        YiXiaUploadServive.deleteVideo(this, videoPath);
    }

    private void startUpload() {
        // Makes sure a temp.jpg file exists, creating it empty if needed; its path is set through
        // setMd5. A creation failure is only logged, and the upload is still submitted.
        File coverImage = ImageUtils.getImageFile(PublishVideoActivity.this, "temp.jpg");
        if (!coverImage.exists()) {
            try {
                coverImage.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        UploadRequestBean requestBean = new UploadRequestBean();
        // The file name is the current time in milliseconds. This request is resumable, unlike the
        // one publish sends.
        requestBean.setFileName(String.valueOf(System.currentTimeMillis()));
        requestBean.setUploadId(videoPath);
        requestBean.setMd5(coverImage.getPath());
        requestBean.setStatus(videoDuration);
        requestBean.setResumable(true);
        YiXiaUploadServive.submitUpload(getApplication(), requestBean);
    }

    private void generateCover() {
        // Each extraction writes to a new file named after the current time. The current path
        // moves to lastCoverPath before it is replaced.
        File output = ImageUtils.getImageFile(PublishVideoActivity.this, System.currentTimeMillis() + ".jpg");
        lastCoverPath = coverPath;
        coverPath = output.getPath();

        // The crop writes to this output file, while applyCover reads the coverPath field at
        // run time. The returned file is not used for display.
        disposables.add(io.reactivex.Observable.just(videoPath).map(new Function<String, File>() {
            @Override
            public File apply(String s) {
                // Runs on the io scheduler. The frame time is coverTime times 1000, so coverTime
                // 100 gives 100000.
                return ImageUtils.cropToFile(getApplication(), Uri.fromFile(new File(videoPath)), output.getPath(), coverTime * 1000);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) {
                applyCover((File) o);
            }

            private void applyCover(File file) {
                // Runs on the main thread once extraction finishes. deleteLastCover then removes
                // whichever file lastCoverPath names at that moment.
                ImageUtils.loadRoundedImage(PublishVideoActivity.this.getApplication(), coverPath, coverView);
                // 成功后删除上次文件
                deleteLastCover();
            }
        }));
    }

    private void deleteLastCover() {
        // Deletes only when a previous path is set and the file still exists; the result of delete
        // is not checked.
        if (!TextUtils.isEmpty(lastCoverPath) && new File(lastCoverPath).exists()) {
            new File(lastCoverPath).delete();
        }
    }

    private void refreshCover() {
        ImageUtils.loadRoundedImage(PublishVideoActivity.this.getApplication(), coverPath, coverView);
    }

    @Override
    protected void initListeners() {
        cancelView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        changeCoverView.setOnClickListener(this);
        desLayout.setOnClickListener(this);
        tagLayout.setOnClickListener(this);
        coverView.setOnClickListener(this);

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text beyond maxTitleLength is cut back to the first 500 characters and the
                // cursor moves to the end. setText fires this watcher again, but that second pass
                // is within the limit and does nothing.
                if (s.length() > maxTitleLength) {
                    titleEdit.setText(s.subSequence(0, maxTitleLength));
                    Editable editable = titleEdit.getText();
                    Selection.setSelection(editable, editable.length());
                }
            }
        });
    }

    @Override
    protected void onPostCreate() {

    }

    @Override
    protected void onPostInit() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Views are told apart by id. The description and tag screens report back through
        // onActivityResult with codes 101 and 102.
        if (id == R.id.tv_cancel) {
            showCancelDialog();
        } else if (id == R.id.tv_publish) {
            publish();
        } else if (id == R.id.tv_change_cover) {
            if (coverDialog == null) {
                coverDialog = new ChangeCoverDialog(this, R.style.Dialog);
                coverDialog.setListener(this);
            }
            if (!coverDialog.isShowing()) {
                coverDialog.show();
            }
        } else if (id == R.id.rl_des_layout) {
            Intent intent = new Intent(this, AddVideoDescActivity.class);
            startActivityForResult(intent, 101);
        } else if (id == R.id.rl_tag_layout) {
            Intent intent = new Intent(this, SelectVideoTagActivity.class);
            // The current selection is passed under selected_tag.
            intent.putExtra("selected_tag", selectedTags);
            startActivityForResult(intent, 102);
        } else if (id == R.id.iv_cover) {
            // Tapping the cover opens VideoEditActivity with the same video extras, without
            // waiting for a result.
            Intent intent = new Intent(this, VideoEditActivity.class);
            intent.putExtra("video_path", videoPath);
            intent.putExtra("video_width", videoWidth);
            intent.putExtra("video_height", videoHeight);
            intent.putExtra("video_duration", videoDuration);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the same confirmation dialog as the cancel button.
        showCancelDialog();
    }

    /**
     * On confirm it cancels this video's upload, posts both close events, deletes the previous
     * cover file and finishes the page. On cancel it only dismisses the dialog.
     */
    private PublicCheckSaveDialog.ConfirmListener dialogCallback = new PublicCheckSaveDialog.ConfirmListener() {
        @Override
        public void onConfirm() {
            if (cancelDialog != null && cancelDialog.isShowing()) {
                cancelDialog.dismiss();
            }
            cancelUpload(videoPath);
            EventBus.getDefault().post(new PublishPageCloseEvent());
            EventBus.getDefault().post(new VideoSelectorFinishEvent());
            deleteLastCover();
            finish();
        }

        @Override
        public void onCancel() {
            if (cancelDialog != null && cancelDialog.isShowing()) {
                cancelDialog.dismiss();
            }
        }
    };

    private void showCancelDialog() {
        // Created once and reused on later calls.
        if (cancelDialog == null) {
            cancelDialog = new PublicCheckSaveDialog(this, R.style.Dialog);
            cancelDialog.setListener(dialogCallback);
        }
        if (!cancelDialog.isShowing()) {
            cancelDialog.show();
        }
    }

    private void publish() {
        // Network is checked first, then whether the title is blank. Either failure shows a toast
        // and leaves the page open.
        if (!NetworkChecker.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, getString(R.string.msg_net_error));
            return;
        }
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            ToastUtils.showToast(this, getString(R.string.string_video_publish_tips));
            return;
        }
        // 记录日志
        LogRouter.log(1, pageName, 10000018, null);
        // The title is sent untrimmed, although the check above trims it.
        String title = titleEdit.getText().toString();
        // Stays null if no description came back from code 101.
        String desc = this.desc;
        String tag = joinTagIds();
        // Reuses videoPath as the upload id with the current coverPath, and carries the title,
        // description and comma-joined tag ids through setUrl, setTag and setToken. This request
        // is not resumable.
        UploadRequestBean uploadRequestBean = new UploadRequestBean();
        uploadRequestBean.setFileName(String.valueOf(System.currentTimeMillis()));
        uploadRequestBean.setUploadId(videoPath);
        uploadRequestBean.setMd5(coverPath);
        uploadRequestBean.setStatus(videoDuration);
        uploadRequestBean.setUrl(title);
        uploadRequestBean.setTag(desc);
        uploadRequestBean.setToken(tag);
        uploadRequestBean.setResumable(false);
        YiXiaUploadServive.submitUpload(getApplication(), uploadRequestBean);
        EventBus.getDefault().post(new PublishPageCloseEvent());
        EventBus.getDefault().post(new VideoSelectorFinishEvent());
        EventBus.getDefault().post(new VideoPublishEvent());
        finish();
        // Turns off the transition animation for this finish.
        overridePendingTransition(0, 0);
    }

    private String joinTagNames() {
        // Joins tag names with the 、 separator; tags A and B give "A、B", and no tags give an empty
        // string.
        StringBuilder result = new StringBuilder();
        if (selectedTags != null) {
            for (int i = 0; i < selectedTags.size(); ++i) {
                result.append(selectedTags.get(i).getTagName());
                if (i != selectedTags.size() - 1) {
                    result.append("、");
                }
            }
        }
        return result.toString();
    }

    private String joinTagIds() {
        // Joins tag ids with commas; ids 3 and 7 give "3,7", and no tags give an empty string.
        StringBuilder result = new StringBuilder();
        if (selectedTags != null) {
            for (int i = 0; i < selectedTags.size(); ++i) {
                result.append(selectedTags.get(i).getTagId());
                if (i != selectedTags.size() - 1) {
                    result.append(",");
                }
            }
        }
        return result.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and each request code is checked on its own.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                // A new frame time from the cover selector starts a fresh extraction; an unchanged
                // time keeps the current cover.
                int newTime = data.getIntExtra("init_time", 0);
                if (newTime != coverTime) {
                    coverTime = newTime;
                    generateCover();
                }
            }
            if (requestCode == 102) {
                // The returned list replaces the whole tag selection.
                ArrayList<VideoTag> tags = data.getParcelableArrayListExtra("tags");
                selectedTags.clear();
                selectedTags.addAll(tags);
                if (selectedTags != null) {
                    tagContentView.setText(joinTagNames());
                }
            }
            if (requestCode == 101) {
                String desc = data.getStringExtra("desc");
                // A missing description is stored as an empty string.
                this.desc = TextUtils.isEmpty(desc) ? "" : desc;
                desContentView.setText(this.desc);
            }
            if (requestCode == 8) { // 选择了图片
                // Only the first picked image is used. It is cropped to 9:16 into a new time-named
                // file, and Crop returns the result with code 6709, handled below.
                List<Uri> pictures = Matisse.obtainResult(data);
                if (pictures != null && pictures.size() > 0) {
                    File output = ImageUtils.getImageFile(PublishVideoActivity.this, System.currentTimeMillis() + ".jpg");
                    Uri source = pictures.get(0);
                    Crop.of(source, Uri.fromFile(output)).withAspect(9, 16).start(this);
                }
            }
            if (requestCode == 6709) { // 选择了图片并且执行了裁剪操作
                lastCoverPath = coverPath;
                coverPath = Crop.getOutput(data).getPath();
                // 刷新封面并删除上一张
                refreshCover();
                deleteLastCover();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 7 comes from openGalleryPicker. The picker opens only when both camera and storage
        // were granted; otherwise a toast is shown.
        if (requestCode == 7) {
            if (grantResults.length == 2) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openGalleryPicker();
                } else {
                    ToastUtils.showToast(context, getString(R.string.string_video_publish_permission_camera_grallery));
                }
            } else {
                ToastUtils.showToast(context, getString(R.string.string_video_publish_permission_camera_grallery));
            }
        }
    }

    @Override
    public void onFromGallery() {
        // The picker opens only if the cover dialog is showing at this point; otherwise the call
        // only shows the toast.
        ToastUtils.showToast(this, "onSelectFromGallery");
        if (coverDialog != null && coverDialog.isShowing()) {
            coverDialog.dismiss();
            openGalleryPicker();
        }
    }

    private void openGalleryPicker() {
        // On Android M and above, missing camera or storage permission triggers a request with
        // code 7, and the picker waits for onRequestPermissionsResult. Older versions open it
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 7);
                return;
            }
        }
        // Picks a single JPEG or PNG, with camera capture through the app's file provider; the
        // result returns with code 8.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .showSingleMediaType(true)
                .countable(false)
                .maxSelectable(1)
                .capture(true)
                .captureStrategy(new CaptureStrategy(false, "com.yixia.hetun.fileprovider"))
                .restrictOrientation(1)
                .thumbnailScale(0.85F)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                .forResult(8);
    }

    @Override
    public void onFromVideo() {
        // Passes the current frame time and the video extras to the cover selector, whose result
        // returns with code 100.
        Intent intent = new Intent(this, SelectVideoCoverActivity.class);
        intent.putExtra("init_time", coverTime);
        intent.putExtra("video_path", videoPath);
        intent.putExtra("video_width", videoWidth);
        intent.putExtra("video_height", videoHeight);
        intent.putExtra("video_duration", videoDuration);
        startActivityForResult(intent, 100);
        if (coverDialog != null && coverDialog.isShowing()) {
            coverDialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        if (coverDialog != null && coverDialog.isShowing()) {
            coverDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
