/*
 * Maps each login method to a short channel code, which MemberSession.saveMember stores on the
 * member.
 */
package com.yixia.hetun.library.bean;

/**
 * 登录方式，channel 会保存到 MemberBean 中
 */
public enum LoginMethodEnum {
    MOBILE("mb"),
    WEI_XIN("wx"),
    QQ("qq"),
    WEI_BO("sv");

    private String channel;

    LoginMethodEnum(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
