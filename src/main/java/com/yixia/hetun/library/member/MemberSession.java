/*
 * Keeps the current member in a static cache backed by the "member" JSON entry in UserPreferences.
 * getMember loads that entry lazily and falls back to a blank MemberBean. saveMember and
 * clearMember update the cache, the member id in RequestInfoBean and the stored entry together, so
 * all three agree.
 */
package com.yixia.hetun.library.member;

import com.google.gson.Gson;
import com.yixia.base.bean.RequestInfoBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.util.UserPreferences;
import com.yixia.hetun.library.bean.LoginMethodEnum;
import com.yixia.hetun.library.bean.MemberBean;

public class MemberSession {

    private static MemberBean cachedMember;

    /**
     * 获取当前登录用户，或者 一个临时的用户（id：0）
     */
    public static synchronized MemberBean getMember() {
        if (cachedMember == null) {
            // With no stored entry, the default "{}" parses to a MemberBean with id 0, which
            // isLoggedIn treats as logged out.
            cachedMember = GsonFactory.createGson().fromJson(
                    UserPreferences.getInstance().getString("member", "{}"),
                    MemberBean.class);
        }
        // Ensures getMember never returns null, even if the parse produces no object.
        if (cachedMember == null) {
            cachedMember = new MemberBean();
        }
        return cachedMember;
    }

    /**
     * 是否已经登录
     */
    public static boolean isLoggedIn() {
        // Login depends only on a positive member id. Both a blank member and the result of
        // clearMember have id 0 and count as logged out.
        return getMember().getMemberId() > 0;
    }

    /**
     * 设置当前登录用户
     */
    public static void saveMember(MemberBean member, LoginMethodEnum loginMethod) {
        // The channel is set before caching and saving, so the stored JSON already holds the login
        // method.
        member.setLoginMethod(loginMethod.getChannel());

        cachedMember = member;

        RequestInfoBean.getInstance().setMemberId(cachedMember.getMemberId());
        UserPreferences.getInstance().putStringNow("member", new Gson().toJson(member));
    }

    public static void clearMember() {
        // A blank member is cached instead of null, so the next getMember returns it without
        // reading preferences again.
        cachedMember = new MemberBean();

        RequestInfoBean.getInstance().setMemberId(0);
        UserPreferences.getInstance().removeNow("member");
    }

}
