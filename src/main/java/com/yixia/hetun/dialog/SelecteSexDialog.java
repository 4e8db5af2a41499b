/*
 * Three-button dialog for picking man or woman. Each choice is forwarded to the
 * OnSexSelectListener, and then every tap, cancel included, closes the dialog.
 */
package com.yixia.hetun.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.yixia.hetun.R;
import com.yixia.comment.view.dialog.BaseDialog;

public class SelecteSexDialog extends BaseDialog implements View.OnClickListener {
	public interface OnSexSelectListener {
		void onSelectMan();
		void onSelectWoman();
	}

	private Button manButton;
	private Button womanButton;
	private Button cancelButton;

	private OnSexSelectListener listener;

	public SelecteSexDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.dialog_selecte_sex);

		manButton = (Button) findViewById(R.id.tv_man);
		womanButton = (Button) findViewById(R.id.tv_woman);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
	}

	@Override
	protected void initListener() {
		manButton.setOnClickListener(this);
		womanButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The cancel button has no case, so it only reaches dismiss(). With a null listener, both
		// choices also become a plain close.
		switch (view.getId()) {
			case R.id.tv_man:
				if (listener != null) {
					listener.onSelectMan();
				}
				break;
			case R.id.tv_woman:
				if (listener != null) {
					listener.onSelectWoman();
				}
				break;
		}
		dismiss();
	}

	/**
	 * Read on each click, so it can be set or replaced while the dialog is showing.
	 */
	public void setOnSexSelectListener(OnSexSelectListener listener) {
		this.listener = listener;
	}
}
