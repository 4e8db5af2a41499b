/*
 * Process-wide holder for the signed-in member, kept in one static field and lazily loaded from
 * the "member" JSON in UserDefaults. login caches the member, registers its id and token with
 * YiXiaSDK and DeviceBean, then persists it. logout replaces the member with a new MemberBean,
 * clears those registrations and removes the stored JSON.
 */
package com.yixia.hetun.library.dao;

import com.google.gson.Gson;
import com.yixia.base.YiXiaSDK;
import com.yixia.base.bean.DeviceBean;
import com.yixia.base.gson.GsonFactory;
import com.yixia.base.utils.UserDefaults;
import com.yixia.hetun.library.bean.LoginMethodEnum;
import com.yixia.hetun.library.bean.MemberBean;

public class CurrentData {

    private static MemberBean current;

    public synchronized static MemberBean getDefault() {
        if (current == null) {
            String json = UserDefaults.getInstance().getValue("member", "{}");
            current = GsonFactory.createGson().fromJson(json, MemberBean.class);
        }
        // Guards against Gson returning null, so callers always get a non-null member.
        if (current == null) {
            current = new MemberBean();
        }
        return current;
    }

    public static boolean isLogin() {
        // Login is judged only by a positive member id.
        return getDefault().getId() > 0;
    }

    public static void login(MemberBean member, LoginMethodEnum loginMethod) {
        member.setLoginMethod(loginMethod.getChannel());
        current = member;
        YiXiaSDK.setMember(String.valueOf(member.getId()), member.getAccessToken());
        DeviceBean.getInstance().setMemberId(current.getId());
        UserDefaults.getInstance().setValue("member", new Gson().toJson(member));
    }

    public static void logout() {
        current = new MemberBean();
        YiXiaSDK.setMember("", "");
        DeviceBean.getInstance().setMemberId(0);
        UserDefaults.getInstance().remove("member");
    }
}
