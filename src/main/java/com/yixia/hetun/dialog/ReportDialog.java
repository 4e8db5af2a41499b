/*
 * Shows four report options and a cancel button. Tapping an option records its report type and
 * sends a report for the current video, while any other tap only closes the dialog. initListeners
 * uses the views that initLayout binds, attaching this dialog as their click handler. setVideoBean
 * must be called before an option is tapped, because submitReport reads the video id and the
 * author's member id from it.
 */
package com.yixia.hetun.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.base.view.ToastUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.api.general.ReportRequest;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.view.BaseDialog;

public class ReportDialog extends BaseDialog {

    private TextView report1View, report2View, report3View, report4View;
    private Button cancelButton;
    private VideoBean videoBean;
    /**
     * The value -1 means no option is chosen, and submitReport treats it as a cancel.
     */
    private int reportType = -1;

    public ReportDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_report);

        report1View = (TextView) findViewById(R.id.tv_report1);
        report2View = (TextView) findViewById(R.id.tv_report2);
        report3View = (TextView) findViewById(R.id.tv_report3);
        report4View = (TextView) findViewById(R.id.tv_report4);
        cancelButton = (Button) findViewById(R.id.bt_cancel);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        report1View.setOnClickListener(this);
        report2View.setOnClickListener(this);
        report3View.setOnClickListener(this);
        report4View.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Option ids map to report types 1 to 4 in layout order. Other ids, such as cancel,
            // clear it, so that submitReport only dismisses.
            case R.id.tv_report1:
                reportType = 1;
                break;
            case R.id.tv_report2:
                reportType = 2;
                break;
            case R.id.tv_report3:
                reportType = 3;
                break;
            case R.id.tv_report4:
                reportType = 4;
                break;
            default:
                reportType = -1;
                break;
        }
        submitReport();
    }

    /**
     * Builds a ReportRequest from the video id, the chosen type (1 to 4) and the video user's
     * member id, then submits it through the shared RequestManager. On success the dialog shows a
     * confirmation toast and closes. On error it shows the error message and stays open, so the
     * user can pick again.
     */
    private void submitReport() {
        if (reportType == -1) {
            dismiss();
            return;
        }
        ReportRequest request = new ReportRequest();
        request.setReportInfo(videoBean.getVideoId(), reportType, videoBean.getUserBean().getMemberId());
        request.setCallback(new ApiRequest.ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToast(getContext(), "举报成功");
                dismiss();
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.showToast(getContext(), message);
            }

            @Override
            public void onComplete() {

            }
        });
        RequestManager.getInstance().submit(request);
    }

    /**
     * Replaces the video that any later report refers to.
     */
    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }
}
