/*
 * Grid picker for local videos that checks camera and storage permissions, loads media folders
 * asynchronously, shows the first folder's videos and lets a popup switch folders. Tapping a video
 * opens a preview activity with its path, size and duration. VideoConfig supplies the grid column
 * count and the duration and scale values passed to the loader, and it is saved and restored
 * across recreation. The picker finishes on back or cancel when no popup is open, or when a
 * VideoSelectorFinishEvent is posted on the event bus.
 */
package com.yixia.video.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yixia.hetun.dialog2.PermissionPhotoDialog;
import com.yixia.hetun.library.d.UmengAgent;
import com.yixia.video.lib.util.ScreenUtils;
import com.yixia.video.lib.adapter.VideoAlbumDirectoryAdapter;
import com.yixia.video.lib.adapter.VideoGridAdapter;
import com.yixia.video.lib.config.VideoConfig;
import com.yixia.video.lib.decoration.GridSpacingItemDecoration;
import com.yixia.video.lib.entity.LocalMedia;
import com.yixia.video.lib.entity.LocalMediaFolder;
import com.yixia.video.lib.model.LocalMediaLoader;
import com.yixia.video.lib.model.VideoSelectorFinishEvent;
import com.yixia.video.lib.widget.FolderPopupWindow;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoSelectorActivity extends FragmentActivity implements View.OnClickListener ,
        VideoAlbumDirectoryAdapter.OnFolderSelectedListener , VideoGridAdapter.OnItemClickListener{
    protected Context context;
    /**
     * Holds the media load subscription so that onDestroy can dispose of it before its callback
     * touches views.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    private ImageView backView;
    private TextView titleView;
    private TextView emptyView;
    private RelativeLayout emptyLayout;
    private RelativeLayout loadingLayout;
    private LinearLayout tipsLayout;
    private RecyclerView recyclerView;
    /**
     * Videos of the default folder; the list starts empty so that the first load result always
     * replaces it.
     */
    private List<LocalMedia> medias = new ArrayList<LocalMedia>();
    private List<LocalMediaFolder> folders = new ArrayList<LocalMediaFolder>();
    private VideoGridAdapter gridAdapter;
    private FolderPopupWindow folderPopup;
    private LocalMediaLoader mediaLoader;
    private RelativeLayout titleLayout;
    /**
     * 拍摄录视频配置类
     */
    protected VideoConfig config;
    private TextView cancelView;
    private PermissionPhotoDialog loadingDialog;

    /**
     * Launches the picker as a normal activity, with no result expected.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity , VideoSelectorActivity.class));
    }

    private void showLoadingDialog() {
        // The dialog is created once and reused; touching outside does not dismiss it, and show is
        // skipped when it is already visible, so repeated permission denials never stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new PermissionPhotoDialog(this, R.style.Dialog);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registered first so that onEventForFinish can close the picker; it is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        // config must be set before initView, which reads the column count and loader values; on
        // recreation it comes from the bundle written in onSaveInstanceState, otherwise from the
        // shared VideoConfig instance.
        if (savedInstanceState != null) {
            config = savedInstanceState.getParcelable("extra_config");
        } else {
            config = VideoConfig.getInstance();
        }
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.video_selector);
        initView(savedInstanceState);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("extra_config" , config);
    }

    private void initView(Bundle savedInstanceState) {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_video_title);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        tipsLayout = (LinearLayout) findViewById(R.id.tips_layout);
        backView = (ImageView) findViewById(R.id.video_left_back);
        titleView = (TextView) findViewById(R.id.video_title);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        recyclerView = (RecyclerView) findViewById(R.id.video_recycler);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        backView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        titleView.setText(getString(R.string.video_gallery));
        folderPopup = new FolderPopupWindow(this);
        folderPopup.setTitleView(titleView);
        folderPopup.setOnFolderSelectedListener(this);
        recyclerView.setHasFixedSize(true);
        // The decoration and the layout manager share config.columnCount so the spacing matches
        // the columns; gaps are 2 dp converted to pixels.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(config.columnCount ,
                ScreenUtils.dpToPx(this , 2.0F) , false));
        recyclerView.setLayoutManager(new GridLayoutManager(this , config.columnCount));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        mediaLoader = new LocalMediaLoader(this , config.maxDuration , config.minDuration, config.scale);
        gridAdapter = new VideoGridAdapter(context , config);
        gridAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(gridAdapter);
        // Runs last because it needs the loader, adapter and popup created above.
        loadMedia();
    }

    protected void loadMedia() {
        // On API 23 and above, both camera and storage read access are required; if either is
        // missing, both are requested with code 7, and onRequestPermissionsResult calls this
        // method again once both are granted.
        if (Build.VERSION.SDK_INT >= 23 && (checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE }, 7);
        } else {
            // Tips are hidden and the loading layout is shown until loadComplete reports back.
            tipsLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            io.reactivex.disposables.Disposable disposable = mediaLoader.loadAllMedia(new LocalMediaLoader.LocalMediaLoadListener() {
                @Override
                public void loadComplete(List<LocalMediaFolder> folders) {
                    loadingLayout.setVisibility(View.GONE);
                    // With no folders, medias keeps its previous contents and the popup is not
                    // given any folders.
                    if (folders.size() > 0) {
                        VideoSelectorActivity.this.folders = folders;
                        LocalMediaFolder folder = folders.get(0);
                        // The first folder is marked as selected and becomes the grid's default.
                        folder.setChecked(true);
                        List<LocalMedia> localImg = folder.getImages();
                        // Replaces medias only when the new list is at least as long: with 0
                        // current items and 15 loaded, the list is replaced; with 20 current and
                        // 15 loaded, the old list stays and the popup's folders are left
                        // unchanged.
                        if (localImg.size() >= medias.size()) {
                            medias = localImg;
                            folderPopup.setFolders(folders);
                        }
                    }
                    if (gridAdapter != null) {
                        if (medias == null) {
                            medias = new ArrayList<LocalMedia>();
                        }
                        gridAdapter.setMedias(medias);
                        // An empty list shows the empty layout and hides the tips; otherwise the
                        // reverse.
                        if (medias.size() > 0) {
                            emptyLayout.setVisibility(View.INVISIBLE);
                            tipsLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            tipsLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
            // Added so that disposables.clear() in onDestroy stops an unfinished load.
            disposables.add(disposable);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        // Back and cancel first close an open folder popup; only a second press finishes.
        if (id == R.id.video_left_back || id == R.id.tv_cancel) {
            if (folderPopup.isShowing()) {
                folderPopup.dismiss();
            } else {
                finish();
            }
        }
        // The title toggles the folder popup, opening it below the title bar only when some videos
        // are loaded.
        if (id == R.id.video_title) {
            if (folderPopup.isShowing()) {
                folderPopup.dismiss();
            } else if (medias != null && medias.size() > 0) {
                folderPopup.showAsDropDown(titleLayout);
            }
        }
    }

    @Override
    public void onItemClick(LocalMedia media, int position) {
        // Uses the adapter's list, which reflects any folder chosen in the popup, so the position
        // matches the tapped cell.
        startPreview(gridAdapter.getMedias() , position);
    }

    @Override
    public void onFolderSelected(String folderName , List<LocalMedia> medias) {
        titleView.setText(folderName);
        gridAdapter.setMedias(medias);
        folderPopup.dismiss();
    }



    public void startPreview(List<LocalMedia> previewVideos , int position) {
        // position must be a valid index in previewVideos.
        LocalMedia item = previewVideos.get(position);
        Intent intent = new Intent();
        intent.setClassName(this,"com.yixia.hetun.activity.VideoPreviewActivity");
        intent.putExtra("video_path", item.getPath());
        intent.putExtra("video_width", item.getWidth());
        intent.putExtra("video_height", item.getHeight());
        intent.putExtra("video_duration", item.getDuration());
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventForFinish(VideoSelectorFinishEvent event) {
        // Any posted VideoSelectorFinishEvent closes the picker, delivered on the main thread.
        if (event != null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // clear disposes of the pending load, so its callback never runs against destroyed views.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAgent.resumeAnalytics(this);
    }

    @Override
    protected void onPause() {
        UmengAgent.pauseAnalytics(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 7 matches the request code used in loadMedia.
        if (requestCode == 7) {
            // A result array whose length is not 2, such as the empty array of an interrupted
            // request, is treated like a denial.
            if (grantResults.length !=2) {
                showLoadingDialog();
                return;
            }
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // With both granted, loadMedia now skips the permission branch and starts loading.
                loadMedia();
            } else {
                showLoadingDialog();
            }
        }
    }
}
