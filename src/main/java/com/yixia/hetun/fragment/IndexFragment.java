/*
 * Main screen fragment whose root is a TransformersViewGroup holding a 3D video pager and a user
 * panel. onActivityCreated wires them: users selected in the pager or returned from search are
 * shown on the panel, and search opens SearchActivity with request code 1. An EventBus
 * subscription toggles pager transformations. Start/stop and resume/pause are forwarded to both
 * controllers, and onDestroy unregisters from EventBus and releases them.
 */
package com.yixia.hetun.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.base.util.AppPreferences;
import com.yixia.hetun.R;
import com.yixia.hetun.activity.NewUserGuideActivity;
import com.yixia.hetun.activity.SearchActivity;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.bean.event.ProgressEvent;
import com.yixia.hetun.channel.VideoManager;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.player.PanelPresenter;
import com.yixia.hetun.player.VideoPagerController;
import com.yixia.hetun.scene.PanelView;
import com.yixia.hetun.view.TransformersViewGroup;
import com.yixia.hetun.view.viewpager.ViewPager3D;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexFragment extends Fragment {

    private TransformersViewGroup transformersView;

    // 数据显示
    private PanelPresenter panelController;
    private VideoPagerController viewPagerController;
    protected io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        transformersView = (TransformersViewGroup) inflater.inflate(R.layout.fragment_index, container, false);
        return transformersView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy; in between, onEventGuideEvent receives
        // ProgressEvent on the main thread.
        EventBus.getDefault().register(this);
        viewPagerController = new VideoPagerController((ViewPager3D) transformersView.findViewById(R.id.viewpager), transformersView);
        panelController = new PanelPresenter((PanelView) transformersView.findViewById(R.id.panel_view));

        viewPagerController.setUserListener(new VideoPagerController.UserListener() {
            @Override
            public void onUserSelected(UserBean userBean) {
                panelController.showUser(userBean, false);
            }
        });
        // Initialises the VideoManager singleton, which onActivityResult later uses to analyze a
        // searched video.
        VideoManager.getInstance().init(getContext());
        panelController.setListener(new PanelPresenter.PanelPresenterListener() {
            @Override
            public void onSearchClick() {
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        // The flag is written before the guide is launched, so the guide activity starts only on
        // the first run that reaches this point.
        if (!AppPreferences.getInstance().getBoolean("hide_new_user_guide_change_video", false)) {
            AppPreferences.getInstance().putBooleanNow("hide_new_user_guide_change_video", true);
            showUserGuide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        panelController.resumePanel();
        viewPagerController.restoreSwitchFunction();
    }

    @Override
    public void onPause() {
        super.onPause();
        panelController.pausePanel();
        viewPagerController.hideSwitchFunction();
        // Subscriptions are dropped on every pause, not only on destroy.
        disposables.clear();
    }

    /**
     * onStart/onStop drive the controllers' onResume/onPause, while onResume/onPause handle the
     * panel and the switch function.
     */
    @Override
    public void onStart() {
        super.onStart();
        panelController.onResume();
        viewPagerController.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        panelController.onPause();
        viewPagerController.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        viewPagerController.onDestroy();
        panelController.release();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request code 1 are handled. Type 1 shows the returned user
        // on the panel, type 2 sends the returned video's id to VideoManager.analyzeVideo, and a
        // missing type (0) does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                int type = data.getIntExtra("type", 0);
                if (type == 1) {
                    UserBean userBean = data.getParcelableExtra("user");
                    panelController.showUser(userBean, false);
                } else if (type == 2) {
                    VideoBean video = data.getParcelableExtra("video");
                    VideoManager.getInstance().analyzeVideo(video.getVideoId());
                }
            }
        }
    }

    /**
     * Returns false when the transformers view is not open; otherwise returns whatever the panel's
     * onBackPressed returns.
     */
    public boolean isPanelCollapsed() {
        if (transformersView.isOpen()) {
            return panelController.onBackPressed();
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGuideEvent(ProgressEvent progressEvent) {
        // Progress 1 disables pager transformations, 2 re-enables them and 3 makes the pager
        // simulate a drag; any other value is ignored.
        int type = progressEvent.getProgress();

        switch (type) {
            case 1:
                viewPagerController.setTransformersEnabled(false);
                break;
            case 2:
                viewPagerController.setTransformersEnabled(true);
                break;
            case 3:
                viewPagerController.simulateDrag();
                break;
        }
    }

    /**
     * Launches the guide as a plain activity, without waiting for a result.
     */
    private void showUserGuide() {
        Intent newUserGuide = new Intent(getContext(), NewUserGuideActivity.class);
        startActivity(newUserGuide);
    }

}
