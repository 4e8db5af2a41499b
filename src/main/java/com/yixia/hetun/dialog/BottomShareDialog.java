/*
 * A bottom sheet with two rows: fixed share targets and a function row whose entries depend on the
 * admin flag and on whether the logged-in member owns the video. Taps are dispatched by matching
 * the tapped item's label text, and the dialog then dismisses itself. setVideo must be called
 * before the function row can fill or any tap is handled. refreshFunctions does nothing until
 * initData has created the adapter, so the row is built by whichever of the two runs last. Delete
 * and report results are handed to VideoActionListener.
 */
package com.yixia.hetun.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.base.recycler.LinearLayoutManager;
import com.yixia.base.recycler.OnItemClickListener;
import com.yixia.base.view.ToastUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.activity.VideoAnalysisActivity;
import com.yixia.hetun.adapter.BottomFunctionAdapter;
import com.yixia.hetun.api.general.DeleteVideoRequest;
import com.yixia.hetun.bean.ErrorInfo;
import com.yixia.hetun.bean.VideoBean;
import com.yixia.hetun.channel.AdminManager;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.library.c.ShareHelper;
import com.yixia.hetun.service.DownLoadVideoService;
import com.yixia.hetun.utils.Router;
import com.yixia.comment.view.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 不是视频主人的话隐藏删除；视频分析只对视频主人和超级管理员显示
 */

public class BottomShareDialog extends BaseDialog {

    private RecyclerView shareRecycler;
    private RecyclerView functionRecycler;
    private Button cancelButton;
    private VideoBean video;
    private BottomFunctionAdapter shareAdapter;
    private BottomFunctionAdapter functionAdapter;
    /**
     * The labels come from string resources, but shareVideo matches literal labels, so a share
     * only runs when the resource text equals the literal in the switch. The list order fixes each
     * target's position.
     */
    private List<ErrorInfo> shareItems = Arrays.asList(
            new ErrorInfo(R.drawable.iv_share_weibo, getContext().getString(R.string.weibo)),
            new ErrorInfo(R.drawable.iv_share_wechat_person, getContext().getString(R.string.wechat)),
            new ErrorInfo(R.drawable.iv_share_wechat_friends, getContext().getString(R.string.wechat_friends)),
            new ErrorInfo(R.drawable.iv_share_qq_person, getContext().getString(R.string.qq)),
            new ErrorInfo(R.drawable.iv_share_qq_zone, getContext().getString(R.string.qqzone)));

    /**
     * Rebuilt by refreshFunctions. handleFunction reads a tapped position from it, so it must
     * match what the adapter shows.
     */
    private List<ErrorInfo> functionItems = new ArrayList();

    private VideoActionListener listener;

    public BottomShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_bottom_function);
        shareRecycler = (RecyclerView) findViewById(R.id.recly_share);
        functionRecycler = (RecyclerView) findViewById(R.id.recly_function);
        cancelButton = (Button) findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {
        shareAdapter = new BottomFunctionAdapter();
        shareAdapter.addAll(shareItems);
        shareAdapter.setLoading(false);
        shareRecycler.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        shareRecycler.setAdapter(shareAdapter);
        shareAdapter.notifyDataSetChanged();

        functionAdapter = new BottomFunctionAdapter();
        functionAdapter.setLoading(false);
        functionAdapter.setItems(functionItems);
        functionRecycler.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        functionRecycler.setAdapter(functionAdapter);
        // Covers the case where setVideo ran before initData, when its refresh returned early.
        refreshFunctions();

        shareAdapter.attach(shareRecycler, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                shareVideo(position);
            }
        });
        functionAdapter.attach(functionRecycler, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                handleFunction(position);
            }
        });
    }

    @Override
    protected void initListener() {
    }

    public void setVideo(VideoBean video) {
        this.video = video;
        refreshFunctions();
    }

    public void setListener(VideoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * An unmatched label shares nothing, but the dialog still dismisses.
     */
    private void shareVideo(int itemPosition) {
        String imgUrl = video.getCover();
        String shareUrl = video.getShareUrl();
        String title = video.getTitle();
        String content = video.getDescription();
        switch (shareItems.get(itemPosition).getMessage()) {
            case "微博":
                // Only the Weibo text includes the uploader's nickname and a download link.
                String shareContent = String.format("我分享了%s的河豚视频<%s>(下载app→%s)", video.getUserBean().getNickname(), title, "http://download.example");
                new ShareHelper().shareImageViaSdk(getContext(), imgUrl, shareContent, content, shareUrl);
                break;
            case "微信":
                new ShareHelper().shareImageViaSession(getContext(), imgUrl, title, content, shareUrl);
                break;
            case "朋友圈":
                new ShareHelper().shareImageViaTimeline(getContext(), imgUrl, title, content, shareUrl);
                break;
            case "QQ":
                new ShareHelper().shareLinkViaDefault(getContext(), imgUrl, title, content, shareUrl);
                break;
            case "QQ空间":
                new ShareHelper().shareLinkViaSession(getContext(), imgUrl, title, content, shareUrl);
                break;
        }
        dismiss();
    }

    private void handleFunction(int position) {
        switch (functionItems.get(position).getMessage()) {
            case "复制链接":
                // The toast is shown even when the clipboard service is null and nothing was
                // copied.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("play_url", video.getShareUrl());
                if (cmb != null) {
                    cmb.setPrimaryClip(clip);
                }
                ToastUtils.showToast(mContext, mContext.getString(R.string.copy_success));
                break;
            case "视频地址":
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData cd = ClipData.newPlainText("play_url", video.getPlayUrl());
                if (cm != null) {
                    cm.setPrimaryClip(cd);
                }
                ToastUtils.showToast(mContext, mContext.getString(R.string.copy_success));
                break;
            case "下载视频":
                Intent intent = new Intent(mContext, DownLoadVideoService.class);
                // The whole VideoBean goes to the download service as an intent extra.
                intent.putExtra("video", video);
                mContext.startService(intent);
                break;
            case "视频分析":
                Intent intent1 = new Intent(getContext(), VideoAnalysisActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("video", video);
                intent1.putExtras(bundle);
                getContext().startActivity(intent1);
                break;
            case "删除":
                deleteVideo();
                break;
            case "举报":
                if (listener != null) {
                    listener.onReport(video);
                }
                break;
        }
        // Dismissal does not wait for the delete request, whose callback runs after the dialog has
        // closed.
        dismiss();
    }

    /**
     * A logged-out user is sent to the login page and no request is sent. On success the listener
     * gets onDelete, and errors are ignored.
     */
    private void deleteVideo() {
        if (!MemberSession.isLoggedIn()) {
            Router.pageLogin(getContext());
            return;
        }
        DeleteVideoRequest request = new DeleteVideoRequest();
        request.setVideoId(video.getVideoId());
        request.setCallback(new ApiRequest.ApiCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (listener != null) {
                    listener.onDelete(video);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int errCode, String message) {

            }
        });
        RequestManager.getInstance().submit(request);
    }

    /**
     * 刷新功能数据
     */
    private void refreshFunctions() {
        if (functionAdapter == null) {
            return;
        }
        functionAdapter.clear();
        // The order is copy link, then video address for super admins, then download, then
        // analysis for super admins or the logged-in owner, then delete or report. For example, a
        // non-admin owner gets copy link, download, analysis and delete.
        functionItems.add(new ErrorInfo(R.drawable.iv_more_dialog_copy_url, "复制链接"));
        if (AdminManager.getInstance().isSuperAdmin()) {
            functionItems.add(new ErrorInfo(R.drawable.iv_more_dialog_copy_url, "视频地址"));
        }
        functionItems.add(new ErrorInfo(R.drawable.iv_more_dialog_download, "下载视频"));
        if (AdminManager.getInstance().isSuperAdmin() || (MemberSession.isLoggedIn() && video.getUserBean().getMemberId() == MemberSession.getMember().getMemberId())) {
            functionItems.add(new ErrorInfo(R.drawable.iv_more_dialog_analysis, "视频分析"));
        }
        // The two conditions are complements, so exactly one of delete or report is added.
        if (video.getUserBean().getMemberId() == MemberSession.getMember().getMemberId()) {
            functionItems.add(new ErrorInfo(R.drawable.iv_more_dialog_delete, "删除"));
        }
        if (video.getUserBean().getMemberId() != MemberSession.getMember().getMemberId()) {
            functionItems.add(new ErrorInfo(R.drawable.iv_more_dialog_jubao, "举报"));
        }
        functionAdapter.notifyDataSetChanged();
    }

    /**
     * Implemented by the host to act on report taps and on successful deletes.
     */
    public interface VideoActionListener {
        void onReport(VideoBean videoBean);

        void onDelete(VideoBean videoBean);
    }
}
