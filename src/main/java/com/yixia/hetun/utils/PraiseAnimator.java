package com.yixia.hetun.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The heart of a double tap: it grows, floats up and fades out, and starts as soon as it is given
 * its view.
 */
public class PraiseAnimator {

    private final AnimatorSet animator = new AnimatorSet();

    public void setTarget(View view) {
        animator.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.6f, 1.4f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.6f, 1.4f),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getTranslationY(), view.getTranslationY() - 150f),
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
        animator.setDuration(800);
        view.post(animator::start);
    }

    public AnimatorSet getAnimator() {
        return animator;
    }
}
