/*
 * Hosts IndexFragment from the layout together with several helpers. A VolumeController handles
 * volume keys, a SoftKeyboardWatcher rebroadcasts keyboard changes as StateEvent, and an EventBus
 * handler shows a share dialog for each CreateVideoBean. loadData and onNewIntent both pass their
 * intent to handleIntent, so video and user links act the same whether the activity is new or
 * reused. loadData also schedules a delayed HEVC decoder query and checks whether to show the
 * notification-permission notice. Leaving through back takes two presses within one second.
 */
package com.yixia.hetun.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.yixia.base.log.Logger;
import com.yixia.base.util.AppPreferences;
import com.yixia.base.util.ThreadPools;
import com.yixia.base.view.ToastUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.event.StateEvent;
import com.yixia.hetun.channel.VideoManager;
import com.yixia.hetun.dialog.ShareDialog;
import com.yixia.hetun.dialog.notice.PermissionNoticeDialog;
import com.yixia.hetun.fragment.IndexFragment;
import com.yixia.hetun.library.BaseActivity;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.player.VolumeController;
import com.yixia.hetun.utils.SoftKeyboardWatcher;
import com.yixia.upload.manger.bean.CreateVideoBean;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexActivity extends BaseActivity {
    private Fragment fragment;

    /**
     * Time of the last back press that showed the exit toast, compared against the next press.
     */
    private long lastBackPressTime;

    private ShareDialog uploadDialog;
    private PermissionNoticeDialog noticeDialog;

    private SoftKeyboardWatcher shareHelper;
    private VolumeController keyHandler;

    @Override protected int getLayoutId() {
        return R.layout.activity_index;
    }

    @Override
    protected boolean initTitle() {
        return true;
    }

    @Override
    protected void findViews() {
        // The fragment comes from the layout itself, and onBackPressed casts it to IndexFragment.
        fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    @Override
    protected void initViews() {
        keyHandler = new VolumeController(getApplicationContext(), (ProgressBar) findViewById(R.id.progressBar));
    }

    @Override
    protected void bindListeners() {
        shareHelper = SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.OnKeyboardStateListener() {
            @Override public void onKeyboardStateChanged(int state, boolean isKeyboardVisible, View view) {
                EventBus.getDefault().post(new StateEvent(isKeyboardVisible, state));
            }
        });
    }

    @Override
    protected void loadData() {
        handleIntent(getIntent());

        scheduleMediaCheck();
    }

    @Override protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override protected void onDestroy() {
        // The helpers are released before the superclass teardown, and VideoManager listeners are
        // notified only after it.
        shareHelper.detach();
        keyHandler.release();
        super.onDestroy();

        VideoManager.getInstance().notifyListeners();
    }

    @Override public void onClick(View v) {

    }

    @Override public void onBackPressed() {
        // While IndexFragment reports its panel collapsed, back presses are swallowed entirely.
        if (((IndexFragment) fragment).isPanelCollapsed()) {
            return;
        }
        // A second press within 1000 ms exits. Presses at 5000 ms and 5600 ms differ by 600, so
        // the default back runs. A press 1000 ms or more after the last one restarts the window
        // and shows the toast again.
        if (System.currentTimeMillis() - lastBackPressTime < 1000) {
            super.onBackPressed();
            return;
        }
        lastBackPressTime = System.currentTimeMillis();
        ToastUtils.showToast(this, "双击退出");
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume controller sees the key first, and only keys it does not consume reach the
        // default handling.
        return ((keyHandler != null && keyHandler.onVolumeKey(keyCode)) || super.onKeyDown(keyCode, event));
    }

    /**
     * The "video" type passes the "videoid" extra to VideoManager; the "user" type opens the
     * member of the "uid" extra. Callers ignore the return value.
     */
    private boolean handleIntent(Intent intent) {
        // Returns true only for the video and user types. A null intent, an empty type or any
        // other type does nothing.
        if (intent == null) {
            return false;
        }
        String type = intent.getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        if ("video".equals(type)) {
            String videoId = intent.getStringExtra("videoid");
            VideoManager.getInstance().analyzeVideo(videoId);
            return true;
        }
        if ("user".equals(type)) {
            UserBean user = new UserBean();
            user.setMemberId(Long.parseLong(intent.getStringExtra("uid")));
            UserInfoActivity.launch(this, user, true);
            return true;
        }
        return false;
    }

    private void showNoticeIfNeeded() {
        if (!shouldShowNotice()) {
            return;
        }
        boolean isNotificationEnable = NotificationManagerCompat.from(IndexActivity.this)
                .areNotificationsEnabled();
        // The notice is only considered when notifications are disabled for the app.
        if (!isNotificationEnable) {
            // One dialog instance is created lazily and reused, and touching outside does not
            // dismiss it.
            if (noticeDialog == null) {
                noticeDialog = new PermissionNoticeDialog(IndexActivity.this, R.style.Dialog);
                noticeDialog.setCanceledOnTouchOutside(false);
            }
            if (!noticeDialog.isShowing()) {
                noticeDialog.showNotice(1);
                noticeDialog.showIfNeeded();
                // Storing the show time restarts the wait that shouldShowNotice checks.
                AppPreferences.getInstance().putLong("NOTICE_FIRST_SHOW", System.currentTimeMillis());
            }
        }
    }

    private boolean shouldShowNotice() {
        long lastTime = AppPreferences.getInstance().getLong("NOTICE_FIRST_SHOW", 0L);
        long time = System.currentTimeMillis();
        // Counts whole days since the stored time, rounded down. The notice needs more than 7,
        // that is at least 8 full days. With nothing stored, the default 0 gives a huge count, so
        // the notice is allowed on first run.
        long num = (time - lastTime) / (1000 * 60 * 60 * 24);
        return num > 7;
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEventCreateVideoBean(CreateVideoBean createVideoBean) {
        // A single ShareDialog is reused. Each event replaces its share info, and show is called
        // only when the dialog is not already visible.
        if (uploadDialog == null){
            uploadDialog = new ShareDialog(this,R.style.Dialog);
        }
        uploadDialog.setShareInfo(createVideoBean);
        if (!uploadDialog.isShowing()){
            uploadDialog.show();
        }
    }

    private void scheduleMediaCheck() {
        // After a 15-second timer, queries the HEVC decoder info and logs its maximum supported
        // instances. The mapped value is always false and the success consumer ignores it, while
        // errors are only printed.
        disposables.add(io.reactivex.Observable.timer(15, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(ThreadPools.getSharedExecutor()))
                .map(new Function<Long, Boolean>() {
                    @Override public Boolean apply(Long aLong) {
                        MediaCodecInfo mediaCodecInfo = null;
                        try {
                            mediaCodecInfo = MediaCodecUtil.getDecoderInfo("video/hevc", false);
                            if (mediaCodecInfo != null) {
                                Logger.info("CacheVideoServer", mediaCodecInfo.getMaxSupportedInstances() + "");
                            }
                        } catch (MediaCodecUtil.DecoderQueryException e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override public void accept(Boolean aBoolean) {

                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));

        // The notice check runs right away, not after the timer.
        showNoticeIfNeeded();
    }
}
