/*
 * Runs a two-step touch guide over the screen and then closes itself. Step one slides a hand image
 * down; when it ends, either by animation or by lifting a finger, a handler message starts step
 * three one second later. Step three slides a second hand left and finishes the activity when it
 * ends. guideStep tracks the phase, and both steps post a ProgressEvent to EventBus.
 */
package com.yixia.hetun.activity;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.yixia.base.util.DensityUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.event.ProgressEvent;
import com.yixia.hetun.library.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class NewUserGuideActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * 0 until step one's animation starts, 1 during step one and the one-second wait after it, 2
     * once step three begins.
     */
    private int guideStep;
    private ViewStub stepOneStub, stepThreeStub;
    private View guideHand1, guideHand3;
    /**
     * Only message code 2 is acted on; finishStepOne queues it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {
                startStepThree();
            }
            return true;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_user_guide;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected boolean initTitle() {
        return true;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.root).setOnTouchListener(this);
    }

    @Override
    protected boolean initData() {
        startStepOne();
        return true;
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onClick(final View view) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch is swallowed; before step one's animation starts nothing else happens.
        if (guideStep == 0) {
            return true;
        }
        // Lifting a finger skips ahead: in step one it ends that step early, in step three it
        // closes the guide.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (guideStep) {
                case 1:
                    finishStepOne();
                    break;
                case 2:
                    finishGuide();
                    break;
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        // Zero ids switch off the transition animation when leaving.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending step-three message so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void startStepOne() {
        stepOneStub = (ViewStub) findViewById(R.id.step1_down);
        stepOneStub.inflate();
        guideHand1 = findViewById(R.id.iv_guide_hand1);
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
                DensityUtils.dpToPx(getApplicationContext(), 40));
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.RESTART);
        // Three repeats after the first play give four one-second runs, about four seconds, before
        // onAnimationEnd ends the step.
        animation.setRepeatCount(3);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                guideStep = 1;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finishStepOne();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        guideHand1.startAnimation(animation);
    }

    private void finishStepOne() {
        guideHand1.clearAnimation();
        stepOneStub.setVisibility(View.GONE);
        EventBus.getDefault().post(new ProgressEvent(1));
        // finishStepOne can run more than once, from a touch and from the animation ending, and
        // guideStep stays 1 until step three starts, so several messages may be queued here.
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    private void startStepThree() {
        // Duplicate messages return here, so the stub is inflated only once; a ViewStub throws if
        // inflated a second time.
        if (guideStep == 2) {
            return;
        }
        guideStep = 2;
        stepThreeStub = (ViewStub) findViewById(R.id.step3_left);
        stepThreeStub.inflate();
        guideHand3 = findViewById(R.id.iv_guide_hand3);
        TranslateAnimation animation = new TranslateAnimation(0,
                -DensityUtils.dpToPx(getApplicationContext(), 50), 0, 0);
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(3);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                EventBus.getDefault().post(new ProgressEvent(3));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finishGuide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        guideHand3.startAnimation(animation);
    }

    private void finishGuide() {
        guideHand3.clearAnimation();
        stepThreeStub.setVisibility(View.GONE);
        finish();
    }
}
