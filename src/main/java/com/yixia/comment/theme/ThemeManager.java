/*
 * Styles comment views from the current comment config and reports login state. Each apply method
 * reads the config again from CommentConfigManager, and does nothing when there is no config or
 * the needed value is empty. isLoggedIn asks the host callback in YXCommentConfig for a user id.
 * The single instance is created when getInstance is first called, during JVM initialization of
 * the holder class.
 */
package com.yixia.comment.theme;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yixia.comment.YXCommentConfig;
import com.yixia.comment.YXCommentException;
import com.yixia.comment.bean.model.CommentConfigBean;
import com.yixia.comment.net.task.CommentConfigManager;

public class ThemeManager {
  private static class InstanceHolder {
    private static final ThemeManager instance = new ThemeManager();
  }

  public static final ThemeManager getInstance() {
    return InstanceHolder.instance;
  }

  public void applyBackgroundColor(View v) {
    if (getConfig() == null) {
      return;
    }
    if (!TextUtils.isEmpty(getConfig().getBackgroundColor())) {
      // Color.parseColor accepts strings such as "#FF0000" and throws IllegalArgumentException for
      // strings it cannot parse.
      v.setBackgroundColor(Color.parseColor(getConfig().getBackgroundColor()));
    }
  }

  public void applyTitleColor(TextView v) {
    if (getConfig() == null) {
      return;
    }
    if (!TextUtils.isEmpty(getConfig().getNickColor())) {
      v.setTextColor(Color.parseColor(getConfig().getNickColor()));
    }
  }

  public void applySubtitleColor(TextView v) {
    if (getConfig() == null) {
      return;
    }
    if (!TextUtils.isEmpty(getConfig().getReplyCountColor())) {
      v.setTextColor(Color.parseColor(getConfig().getReplyCountColor()));
    }
  }

  public void applyHintColor(TextView v) {
    if (getConfig() == null) {
      return;
    }
    if (!TextUtils.isEmpty(getConfig().getMyCommentColor())) {
      v.setTextColor(Color.parseColor(getConfig().getMyCommentColor()));
    }
  }

  public void loadIcon(ImageView avatarView) {
    if (getConfig() == null) {
      return;
    }
    if (!TextUtils.isEmpty(getConfig().getCloseButton())) {
      // Glide loads the config's close-button image into the view asynchronously, bound to the
      // view's context.
      Glide.with(avatarView.getContext())
          .load(getConfig().getCloseButton())
          .into(avatarView);
    }
  }

  /**
   * Nothing is cached, so a config replaced in the manager is used on the next apply call.
   */
  private CommentConfigBean getConfig() {
    return CommentConfigManager.getInstance().getConfig();
  }

  public boolean isLoggedIn() {
    try {
      if (YXCommentConfig.getInstance().getCallback() == null) {
        return false;
      }
      // A user counts as logged in only with a non-empty id other than "0". For example, "" or "0"
      // gives false, and "123" gives true.
      if (!TextUtils.isEmpty(YXCommentConfig.getInstance().getCallback().getUserId())
          && !"0".equals(YXCommentConfig.getInstance().getCallback().getUserId())) {
        return true;
      }
    } catch (YXCommentException e) {
      e.printStackTrace();
    }
    return false;
  }
}
