/*
 * A cover-change dialog with three choices, taking the cover from the video, from the gallery, or
 * cancelling, and each tap is forwarded to ChangeCoverListener.
 */
package com.yixia.hetun.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yixia.hetun.R;
import com.yixia.comment.view.dialog.BaseDialog;

/**
 * 更换封面
 */

public class ChangeCoverDialog extends BaseDialog {

    private ChangeCoverListener listener;
    private TextView fromVideoView;
    private TextView fromGalleryView;
    private TextView cancelView;

    public ChangeCoverDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_change_cover);
        fromVideoView = (TextView) findViewById(R.id.tv_from_video);
        fromGalleryView = (TextView) findViewById(R.id.tv_from_gallery);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The dialog itself is the click handler, and onClick tells the views apart by id.
        fromVideoView.setOnClickListener(this);
        fromGalleryView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every branch checks for a listener first, so taps do nothing until setListener is
        // called. No branch dismisses the dialog, so closing it is left to the listener.
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.tv_from_gallery:
                if (listener != null) {
                    listener.onFromGallery();
                }
                break;
            case R.id.tv_from_video:
                if (listener != null) {
                    listener.onFromVideo();
                }
                break;
        }
    }

    public void setListener(ChangeCoverListener listener) {
        this.listener = listener;
    }

    public interface ChangeCoverListener {
        void onFromVideo();

        void onFromGallery();

        void onCancel();
    }
}
