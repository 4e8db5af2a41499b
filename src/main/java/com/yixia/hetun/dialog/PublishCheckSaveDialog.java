/*
 * Centered confirm/cancel dialog that forwards each tap to an OnCheckPublishSaveListener. Its
 * window spans the full screen width at zero vertical offset and uses the DialogCenter window
 * animation. Unlike the other dialogs here, its click handler never calls dismiss(), so neither
 * tap closes the dialog by itself.
 */
package com.yixia.hetun.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yixia.hetun.R;
import com.yixia.comment.view.dialog.BaseDialog;

public class PublishCheckSaveDialog extends BaseDialog{
	public interface OnCheckPublishSaveListener {
		void onConfirm();

		void onCancel();
	}

	private TextView cancelView;
	private TextView confirmView;

	private OnCheckPublishSaveListener listener;

	public PublishCheckSaveDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.dialog_public_check_save);
		confirmView = (TextView) findViewById(R.id.tv_confirm);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
	}

	@Override
	protected void initDialogSize() {
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams attributesParams = window.getAttributes();
			// dip2px of 0 gives a zero y offset, so the window sits exactly at the centered
			// gravity position.
			attributesParams.y = dip2px(mContext, 0);
			attributesParams.width = getScreenWidth(mContext);
			window.setGravity(Gravity.CENTER);
			window.setAttributes(attributesParams);
		}
	}

	@Override
	protected void setDialogAnim() {
		Window window = getWindow();
		if (window != null) {
			window.setWindowAnimations(R.style.DialogCenter);
		}
	}

	@Override
	protected void initListener() {
		confirmView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Clicks from any other view are ignored, and with a null listener both buttons do
		// nothing.
		if (id == R.id.tv_confirm) {
			if (listener != null) {
				listener.onConfirm();
			}
		} else if (id == R.id.tv_cancel) {
			if (listener != null) {
				listener.onCancel();
			}
		}
	}

	public void setOnCheckPublishSaveListener(OnCheckPublishSaveListener listener) {
		this.listener = listener;
	}

}
