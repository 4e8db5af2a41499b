/*
 * Host screen for the comment list: it reads a YXCommentInfoGenerateBean from the launching
 * intent, places a YXCommentListFragment in the container, hands it that info together with an
 * inner YXCommentUISupportCeneter, and slides the container in from the bottom. A back press, or a
 * tap on the empty area when the fragment agrees, slides the container out and finishes only when
 * that animation ends. The default system transitions are turned off in onStart and finish, so
 * only these slide animations are seen.
 */
package com.yixia.comment.lib.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yixia.comment.bean.paramsBean.YXCommentInfoGenerateBean;
import com.yixia.comment.event.UpdateCommentCountEvent;
import com.yixia.comment.externalImpl.YXCommentUISupportCeneter;
import com.yixia.comment.fragment.YXCommentListFragment;
import com.yixia.hetun.comment.R;
import com.yixia.hetun.library.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentActivity extends BaseActivity implements View.OnClickListener {

    private View listHeaderView;
    private YXCommentInfoGenerateBean commentCreateInfo;
    private CommentUiSupport uiSupport;
    private View emptyView;
    private View containerView;
    private YXCommentListFragment listFragment;
    private boolean backPressed = false;

    protected int getContentView() {
        return R.layout.activity_comment;
    }

    protected void onFindView() {
        listHeaderView = View.inflate(context, R.layout.yxcomment_view_list_header, null);
        emptyView = findViewById(R.id.view_empty);
        containerView = findViewById(R.id.yxcomment_frame);
    }

    protected void onInitView() {

    }

    protected boolean onInitData() {
        uiSupport = new CommentUiSupport();
        // Returns false when the intent's extras hold no yxCommentCreateInfo entry.
        commentCreateInfo = (YXCommentInfoGenerateBean) getIntent().getExtras().get(
                "yxCommentCreateInfo");
        return commentCreateInfo != null;
    }

    protected void onSetListener() {
        emptyView.setOnClickListener(this);
    }

    protected void onRequestData() {
        // An existing fragment is reused, so a repeated call puts the same instance back into the
        // container.
        if (listFragment == null) {
            listFragment = new YXCommentListFragment();
        }
        final FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.yxcomment_frame,
                listFragment);
        // The commit runs asynchronously, so requestComment below may run before the fragment is
        // attached; commitAllowingStateLoss also lets the commit go through after state has been
        // saved.
        transaction.commitAllowingStateLoss();

        listFragment.requestComment(commentCreateInfo, uiSupport);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_comment_container_bottom_in);
        containerView.setAnimation(animation);
        containerView.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        // The back icon finishes at once and skips the slide-out; onSetListener registers this
        // activity only on emptyView, so this branch fires only if another view also registers it.
        if (v.getId() == R.id.yxcomment_iv_back) {
            finish();
        } else if (v.getId() == R.id.view_empty) {
            // onEmptyClick decides whether a tap outside the list closes the panel; only a true
            // result starts the slide-out.
            if (listFragment.onEmptyClick()) {
                onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Ignores repeated back presses while the exit animation plays; the flag is never reset,
        // so once set, the activity always goes on to finish.
        if (backPressed) {
            return;
        }
        backPressed = true;
        final Animation animation = AnimationUtils.loadAnimation(CommentActivity.this, R.anim.anim_comment_container_bottom_out);
        containerView.setAnimation(animation);
        containerView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Finishing waits until the slide-out ends, so the animation is not cut off.
                CommentActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Returns false instead of letting an exception from the transaction propagate, after printing
     * its stack trace.
     */
    protected boolean replaceFragment(Fragment fragment, int view) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(view, fragment);
            transaction.commitAllowingStateLoss();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCommentListHeaderView(UpdateCommentCountEvent event) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Zero resource ids turn off the default enter transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the default exit transition is suppressed as well.
        overridePendingTransition(0, 0);
    }

    /**
     * Fixed UI policy: the header is whatever listHeaderView holds (null before onFindView), play
     * and stay times are 0, share does nothing, auto-scroll and auto-keyboard are off, and sending
     * is always allowed.
     */
    class CommentUiSupport implements YXCommentUISupportCeneter {

        @Override
        public View createViewHeader(Activity activity) {
            return listHeaderView;
        }

        @Override
        public long getCurrentPlayTimeSeconds(Activity activity) {
            return 0;
        }

        @Override
        public long getStayTimeMs(Activity activity) {
            return 0;
        }

        @Override
        public void onShareClick(Activity activity) {

        }

        @Override
        public boolean isDefaultScorllToFirstComment(Activity activity) {
            return false;
        }

        @Override
        public boolean isDefaultShowKeyBoardWhenNoComment(Activity activity) {
            return false;
        }

        @Override
        public boolean isCommentAllowSend(String scid, String mpid) {
            return true;
        }
    }
}
