/*
 * Applies the comment module's display config to views handed in by callers. Each setter reads the
 * current config bean from YXCommentConfigSupport and changes the view only when the bean exists
 * and its field is non-empty; otherwise the view keeps whatever its layout set. Colours go through
 * Color.parseColor, and the close-button image is loaded with Glide. isMemberIdValid separately
 * asks YXCommentConfig's support center whether a usable member id is present.
 */
package com.yixia.comment.support;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yixia.comment.YXCommentConfig;
import com.yixia.comment.YXCommentException;
import com.yixia.comment.bean.responseBean.YXCommentConfigBean;
import com.yixia.comment.net.task.YXCommentConfigSupport;

/**
 * 配置相关支持类
 *
 */
public class YXCommentUISupport {

    /**
     * The holder class is loaded only on the first call here, so the single instance is created
     * lazily, and the JVM's class initialisation makes that creation thread-safe.
     */
    public static final YXCommentUISupport getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final YXCommentUISupport INSTANCE = new YXCommentUISupport();
    }

    /**
     * 设置评论列表背景
     *
     * @param view
     */
    public void setCommentListBg(View view) {
        // getConfigBean is called again on every access rather than cached, so each read sees
        // whatever bean the config support holds at that moment.
        if (getConfigBean() == null)
            return;
        if (!TextUtils.isEmpty(getConfigBean().getBackgroundColor())) {
            // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for text it cannot parse.
            view.setBackgroundColor(Color.parseColor(getConfigBean().getBackgroundColor()));
        }
    }


    /**
     * 设置昵称颜色
     *
     * @param textView
     */
    public void setNickNameColor(TextView textView) {
        if (getConfigBean() == null) {
            return;
        }

        if (!TextUtils.isEmpty(getConfigBean().getNickcolor())) {
            textView.setTextColor(Color.parseColor(getConfigBean().getNickcolor()));
        }
    }


    /**
     * 设置回复颜色
     *
     *
     */
    public void setReplyCountColor(TextView textView) {
        if (getConfigBean() == null) {
            return;
        }

        if (!TextUtils.isEmpty(getConfigBean().getReplycountColor())) {
            textView.setTextColor(Color.parseColor(getConfigBean().getReplycountColor()));
        }
    }


    /**
     * 设置评论内容颜色
     *
     * @param textView
     */
    public void setCommentConentColor(TextView textView) {
        if (getConfigBean() == null) {
            return;
        }

        if (!TextUtils.isEmpty(getConfigBean().getMycommentColor())) {
            textView.setTextColor(Color.parseColor(getConfigBean().getMycommentColor()));
        }

    }

    /**
     * 设置关闭按钮
     *
     * @param imageView
     */
    public void setCloseButton(ImageView imageView) {
        if (getConfigBean() == null) {
            return;
        }

        // The configured value is passed to Glide as the image source, and the request is tied to
        // the lifecycle of the image view's context.
        if (!TextUtils.isEmpty(getConfigBean().getCloseButton())) {
            Glide.with(imageView.getContext())
                    .load(getConfigBean().getCloseButton())
                    .into(imageView);
        }

    }


    private YXCommentConfigBean getConfigBean() {
        return YXCommentConfigSupport.getInstance().getYxCommentConfigBean();
    }


    /**
     * Returns true only when a support center exists and its member id is neither empty nor "0":
     * "0" gives false, while "123" gives true.
     */
    public boolean isMemberIdValid() {

        try {
            if (YXCommentConfig.getInstance().getSupportCenter() == null) {
                return false;
            } else {
                if (!TextUtils.isEmpty(YXCommentConfig.getInstance().getSupportCenter().getMemberId())
                        && !"0".equals(YXCommentConfig.getInstance().getSupportCenter().getMemberId())) {
                    return true;
                }
            }
        } catch (YXCommentException e) {
            e.printStackTrace();
        }


        return false;
    }
}
