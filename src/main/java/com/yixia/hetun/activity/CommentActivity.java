/*
 * Hosts YXCommentListFragment in a panel that slides in from the bottom and slides out before the
 * activity closes. initData reads a YXCommentInfoGenerateBean from the "yxCommentCreateInfo" extra
 * and returns false when it is missing. onPostInit then places the fragment and gives it that bean
 * and a CommentCallback. A tap on the empty area outside the panel goes to the fragment first.
 * onBackPressed runs the exit animation only once, guarded by isClosing. Window transitions are
 * switched off on both start and finish.
 */
package com.yixia.hetun.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yixia.comment.bean.paramsBean.YXCommentInfoGenerateBean;
import com.yixia.comment.data.IndexedText;
import com.yixia.comment.fragment.YXCommentListFragment;
import com.yixia.comment.host.CommentActivityHelper;
import com.yixia.hetun.R;
import com.yixia.hetun.library.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论
 */

public class CommentActivity extends BaseActivity implements View.OnClickListener {

    private YXCommentListFragment listFragment;
    private View headerView;
    private View frameView;
    private View emptyView;

    private YXCommentInfoGenerateBean createInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initViews() {
        headerView = View.inflate(_activity, R.layout.yxcomment_view_list_header, null);
        emptyView = findViewById(R.id.view_empty);
        frameView = findViewById(R.id.yxcomment_frame);
    }

    @Override
    protected boolean initData() {
        // Created here because onPostInit passes it to the fragment.
        callback = new CommentCallback();
        Intent intent = getIntent();
        createInfo = (YXCommentInfoGenerateBean) intent.getExtras().get("yxCommentCreateInfo");
        return createInfo != null;
    }

    @Override
    protected void initListeners() {
        emptyView.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
    }

    @Override
    protected void onPostInit() {
        // An existing fragment is reused if onPostInit runs again.
        if (listFragment == null) {
            listFragment = new YXCommentListFragment();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.yxcomment_frame, listFragment);
        // commitAllowingStateLoss lets the commit go through even after state has been saved,
        // where commit would throw IllegalStateException. setData is called right away, without
        // waiting for the transaction to run.
        transaction.commitAllowingStateLoss();
        listFragment.setData(createInfo, callback);
        Animation animation = AnimationUtils.loadAnimation(CommentActivity.this, R.anim.anim_comment_container_bottom_in);
        frameView.setAnimation(animation);
        frameView.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yxcomment_iv_back) {
            finish();
        } else if (v.getId() == R.id.view_empty) {
            // A true result from the fragment means the tap should close the panel, so the exit
            // animation runs. A false result leaves the panel open.
            boolean reallyVisible = listFragment.onBackPressed();
            if (reallyVisible) {
                onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // isClosing is never reset, so once the exit animation starts, every later back press or
        // empty-area tap is ignored until the activity finishes.
        if (isClosing) {
            return;
        }
        isClosing = true;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_comment_container_bottom_out);
        frameView.setAnimation(animation);
        frameView.startAnimation(animation);
        // finish is deferred to onAnimationEnd, so the panel is seen sliding out before the
        // activity closes.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The body is empty, so an IndexedText event delivered here changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCommentListHeaderView(IndexedText messageEvent) {
    }

    @Override
    protected void onStart() {
        super.onStart();

        //禁用启动动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        //禁用关闭动画
        overridePendingTransition(0, 0);
    }

    private boolean isClosing = false;
    private CommentCallback callback;

    /**
     * Answers the comment library's host queries with fixed values. Keyboard and input always
     * report not shown, enter and exit times are 0, resetState does nothing, and isSameAuthor is
     * always true. findCommentArea returns the header view inflated in initViews.
     */
    class CommentCallback implements CommentActivityHelper {

        @Override
        public boolean isKeyboardShowing(Activity activity) {
            return false;
        }

        @Override
        public boolean isInputVisible(Activity activity) {
            return false;
        }

        @Override
        public long getExitTime(Activity activity) {
            return 0;
        }

        @Override
        public View findCommentArea(Activity activity) {
            // headerView is inflated without a parent and is not added to any layout in this
            // class.
            return headerView;
        }

        @Override
        public long getEnterTime(Activity activity) {
            return 0;
        }

        @Override
        public void resetState(Activity activity) {
        }

        @Override
        public boolean isSameAuthor(String authorId, String userId) {
            return true;
        }
    }

}
