/*
 * Connects the comment library to the app's own screens and login state. It is a lazily created
 * singleton. It opens a user's profile, makes login a condition for actions, and reports the
 * logged-in member's id, name, avatar and level from MemberSession. openReport forwards its
 * arguments to openLink.
 */
package com.yixia.hetun.comment;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.yixia.comment.host.CommentHost;
import com.yixia.hetun.activity.UserInfoActivity;
import com.yixia.hetun.library.bean.UserBean;
import com.yixia.hetun.library.member.MemberSession;
import com.yixia.hetun.utils.Router;

public class CommentHostImpl implements CommentHost {

    /**
     * The holder class loads only on the first getInstance call, and JVM class initialization
     * creates INSTANCE once, even across threads.
     */
    private static class SingletonHolder {
        private static final CommentHostImpl INSTANCE = new CommentHostImpl();
    }

    public static final CommentHostImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void openProfile(@NonNull Activity activity, String uid, String nickname, String avatar) {
        UserBean user = new UserBean();
        // uid must be a decimal long: "123" becomes 123L, and anything else makes Long.parseLong
        // throw NumberFormatException.
        user.setMemberId(Long.parseLong(uid));
        user.setNickname(nickname);
        user.setAvatar(avatar);
        UserInfoActivity.launch(activity, user, true);
    }

    @Override
    public void openReport(@NonNull Activity activity, String commentId, String report, String defReason) {
        openLink(activity, commentId, report, defReason);
    }

    private void openLink(@NonNull Context context, String link, String rpt, String defReason) {
    }

    @Override
    public boolean checkLogin(@NonNull Fragment fragment, Activity activity, int requestCode) {
        // When no member is logged in, login starts with the fragment and request code, whose
        // result replays the refused action. The caller gets false.
        boolean isLogin = MemberSession.isLoggedIn();
        if (!isLogin) {
            Router.pageLogin(fragment, requestCode);
        }
        return isLogin;
    }

    @Override
    public String getUserId() {
        // Concatenating with "" turns the numeric member id into text; for example, 123 gives
        // "123".
        return "" + MemberSession.getMember().getMemberId();
    }

    @Override
    public String getUserName() {
        return MemberSession.getMember().getNickname();
    }

    @Override
    public String getUserAvatar() {
        return MemberSession.getMember().getAvatar();
    }

    @Override
    public int getUserLevel() {
        // The level reported to the comment library is the member's cert type.
        return MemberSession.getMember().getCertType();
    }
}
