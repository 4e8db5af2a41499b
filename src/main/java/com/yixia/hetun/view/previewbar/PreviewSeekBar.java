/*
 * Adds two things to the player controls: 10 s jumps through seekBy, and a preview image that
 * follows the thumb while the user drags. setPreview(FrameLayout) puts a full-size image view into
 * the given frame and hides the frame; setPreview(String) sets the image's address. Each scrub
 * shows the frame, loading the image when the frame becomes visible, and slides the frame across
 * the parent in step with the dragged share; onScrubEnd hides it.
 */
package com.yixia.hetun.view.previewbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yixia.hetun.view.PlayControllerView;

/**
 * The video's seek bar: while it is dragged, the preview frame shows the video's preview image
 * above it, and a fast forward or rewind gesture jumps 10 s.
 */
public class PreviewSeekBar extends PlayControllerView {

    private static final long JUMP_MS = 10000;

    private FrameLayout previewFrame;
    private ImageView previewImage;
    private String previewUrl = "";

    public PreviewSeekBar(Context context) {
        super(context);
    }

    public PreviewSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The frame the preview shows in. */
    public void setPreview(FrameLayout frame) {
        // Ignores null and the frame already in use, so calling this again does not add a second
        // image view.
        if (frame == null || frame == previewFrame) return;
        previewFrame = frame;
        previewImage = new ImageView(getContext());
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(previewImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frame.setVisibility(GONE);
    }

    /** The preview image's address; empty for none. */
    public void setPreview(String url) {
        previewUrl = url == null ? "" : url;
    }

    public void fastForward() {
        seekBy(JUMP_MS);
    }

    public void rewind() {
        seekBy(-JUMP_MS);
    }

    @Override
    protected void onScrub(float ratio) {
        // With no frame or an empty address, nothing is shown.
        if (previewFrame == null || TextUtils.isEmpty(previewUrl)) return;
        // Loads only when the frame becomes visible, so a drag starts one load rather than one per
        // move.
        if (previewFrame.getVisibility() != View.VISIBLE) {
            previewFrame.setVisibility(VISIBLE);
            Glide.with(previewImage).load(previewUrl).into(previewImage);
        }
        // The frame can move across the parent's width minus its own: a 1080 px parent and a 300
        // px frame give 780 px, so a ratio of 0.5 puts it at 390 px. A frame wider than its parent
        // stays at 0.
        int travel = Math.max(0, ((View) getParent()).getWidth() - previewFrame.getWidth());
        previewFrame.setTranslationX(travel * ratio);
    }

    @Override
    protected void onScrubEnd() {
        if (previewFrame != null) {
            previewFrame.setVisibility(GONE);
        }
    }
}
