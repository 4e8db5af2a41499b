/*
 * Top-anchored dialog that shows a video cover, five share targets and a close icon. setShareInfo
 * copies the cover URL, title, content and share URL out of a CreateVideoBean and loads the cover
 * into coverImage with Glide, so the views bound by initLayout must exist first. Each share tap
 * creates a new ShareHelper and passes those four values to a different helper method. The dialog
 * stays open after a share, and only the close icon dismisses it.
 */
package com.yixia.hetun.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yixia.hetun.R;
import com.yixia.hetun.library.c.ShareHelper;
import com.yixia.upload.manger.bean.CreateVideoBean;
import com.yixia.hetun.view.BaseDialog;

public class ShareDialog extends BaseDialog implements View.OnClickListener {

    private ImageView coverImage;
    private ImageView weiboIcon;
    private ImageView wechatIcon;
    private ImageView wechatFriendsIcon;
    private ImageView qqIcon;
    private ImageView qqzoneIcon;
    private ImageView closeIcon;

    /**
     * Kept alongside the four copied strings, but onClick reads only the copies.
     */
    private CreateVideoBean shareInfo;

    private String coverUrl;
    private String title;
    private String content;
    private String shareUrl;

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Anchors the window to the top of the screen and applies the DialogTop window animation
     * style, after the base class setup has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.DialogTop);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.dialog_top_share);

        coverImage = (ImageView) findViewById(R.id.iv_cover);
        weiboIcon = (ImageView) findViewById(R.id.iv_weibo);
        wechatIcon = (ImageView) findViewById(R.id.iv_wechat);
        wechatFriendsIcon = (ImageView) findViewById(R.id.iv_wechat_friends);
        qqIcon = (ImageView) findViewById(R.id.iv_qq);
        qqzoneIcon = (ImageView) findViewById(R.id.iv_qqzone);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
    }

    /**
     * Click listeners are attached here, while initListeners stays empty.
     */
    @Override
    protected void initViews() {
        weiboIcon.setOnClickListener(this);
        wechatIcon.setOnClickListener(this);
        wechatFriendsIcon.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        qqzoneIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    /**
     * If setShareInfo was never called, the four values are still null when handed to ShareHelper.
     * Ids other than those listed do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_weibo:
                new ShareHelper()
                        .shareImageViaSdk(getContext(), coverUrl, title, content, shareUrl);
                break;
            case R.id.iv_wechat:
                new ShareHelper()
                        .shareImageViaSession(getContext(), coverUrl, title, content, shareUrl);
                break;
            case R.id.iv_wechat_friends:
                new ShareHelper()
                        .shareImageViaTimeline(getContext(), coverUrl, title, content, shareUrl);
                break;
            case R.id.iv_qq:
                new ShareHelper()
                        .shareLinkViaDefault(getContext(), coverUrl, title, content, shareUrl);
                break;
            case R.id.iv_qqzone:
                new ShareHelper()
                        .shareLinkViaSession(getContext(), coverUrl, title, content, shareUrl);
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Needs a non-null shareInfo and a bound coverImage. Calling it again replaces all four values
     * and reloads the cover.
     */
    public void setShareInfo(CreateVideoBean shareInfo) {
        this.shareInfo = shareInfo;
        this.coverUrl = shareInfo.getCoverUrl();
        this.title = shareInfo.getTitle();
        this.content = shareInfo.getContent();
        this.shareUrl = shareInfo.getShareUrl();

        Glide.with(getContext()).load(coverUrl).into(coverImage);
    }
}
