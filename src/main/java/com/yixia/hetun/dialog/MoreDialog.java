/*
 * Action dialog for one video offering report-or-delete, share and cancel. setVideoBean needs the
 * views found by initView, and it turns the report view into delete when the logged-in member owns
 * the video. onClick acts on the tap and then always dismisses. Delete reaches the
 * OnMoreDialogListener only after the server task succeeds, while report reaches it at once.
 */
package com.yixia.hetun.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yixia.base.network.BasicTask;
import com.yixia.base.network.RequestExecutor;
import com.yixia.hetun.R;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.library.dao.CurrentData;
import com.yixia.hetun.network.common.DeleteVideoTask;
import com.yixia.comment.view.dialog.BaseDialog;

public class MoreDialog extends BaseDialog implements View.OnClickListener {
	public interface OnMoreDialogListener {
		void onDeleteClick(VideoBean video);
		void onReportClick(VideoBean video);
	}

	private TextView reportView;
	/**
	 * Original label and icons of the report view, kept so setVideoBean can restore the report
	 * state when the dialog is reused.
	 */
	private CharSequence reportLabel;
	private Drawable[] reportDrawables;
	private TextView shareView;
	private Button cancelButton;

	private VideoBean video;

	/**
	 * Set in setVideoBean, together with the delete label and icon.
	 */
	private boolean canDelete;

	private OnMoreDialogListener listener;

	public MoreDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setOnMoreDialogListener(OnMoreDialogListener listener) {
		this.listener = listener;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.dialog_more);
		reportView = (TextView) findViewById(R.id.tv_jubao);
		reportLabel = reportView.getText();
		reportDrawables = reportView.getCompoundDrawables();
		shareView = (TextView) findViewById(R.id.tv_share);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
	}

	@Override
	protected void initListener() {
		reportView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Cancel has no case of its own; like every tap, it just reaches dismiss().
		switch (view.getId()) {
		case R.id.tv_jubao:
			if (canDelete) {
				deleteVideo();
			} else {
				if (listener != null) {
					listener.onReportClick(video);
				}
			}
			break;
		case R.id.tv_share:
			// Without a share URL the tap only closes the dialog; the shared text is the
			// description, a space, then the URL.
			if (!TextUtils.isEmpty(video.getShareUrl())) {
				shareText("河豚视频", "", video.getDescription() + " " + video.getShareUrl());
			}
			break;
		}
		dismiss();
	}

	public void setVideoBean(VideoBean video) {
		this.video = video;
		// Reset to the report state first, so a dialog last shown for the member's own video does
		// not keep delete.
		canDelete = false;
		reportView.setText(reportLabel);
		reportView.setCompoundDrawables(reportDrawables[0], reportDrawables[1], reportDrawables[2], reportDrawables[3]);
		if (CurrentData.isLogin()) {
			long me = CurrentData.getDefault().getId();
			long videoOwner = video.getUserBean().getId();
			// Example: member 42 viewing a video owned by 42 gets delete; an owner id of 7 leaves
			// report.
			if (me == videoOwner) {
				reportView.setText(getContext().getResources().getString(R.string.more_dialog_delete));
				Drawable drawable = getContext().getResources().getDrawable(R.drawable.iv_more_dialog_delete);
				// setCompoundDrawables draws at the drawable's own bounds, so unset bounds would
				// draw nothing.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				reportView.setCompoundDrawables(null, drawable, null, null);
				canDelete = true;
			}
		}
	}

	/**
	 * 第三方分享功能
	 *
	 * @param title   对话框title
	 * @param subject 分享的主题
	 * @param text    分享的内容
	 */
	private void shareText(String title, String subject, String text) {
		// Null or empty text sends nothing. Within this class the title is always set, so the
		// chooser opens, and the empty subject adds no EXTRA_SUBJECT.
		if (text == null || "".equals(text)) {
			return;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");

		if (subject != null && !"".equals(subject)) {
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		}

		intent.putExtra(Intent.EXTRA_TEXT, text);

		// 设置弹出框标题
		if (title != null && !"".equals(title)) { // 自定义标题
			getContext().startActivity(Intent.createChooser(intent, title));
		} else { // 系统默认标题
			getContext().startActivity(intent);
		}
	}

	private void deleteVideo() {
		DeleteVideoTask task = new DeleteVideoTask();
		task.start(video.getId());
		// Only onSuccess acts; onFailure and onComplete do nothing. The listener is attached
		// before RequestExecutor runs the task.
		task.setListener(new BasicTask.ResponseListener<Object>() {
			@Override
			public void onSuccess(Object data) {
				if (listener != null) {
					listener.onDeleteClick(video);
				}
			}
			@Override
			public void onFailure(int code, String msg) {

			}
			@Override
			public void onComplete() {

			}
		});
		RequestExecutor.getInstance().startRequest(task);
	}

	@Override
	protected void initData() {

	}
}
