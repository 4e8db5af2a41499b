package com.yixia.login.bean;

import com.yixia.account.model.response.LoginBean;
import com.yixia.hetun.library.bean.MemberBean;

/**
 * A member from a login answer: the id and the tokens. The profile is read afterwards
 * (LoginMemberSaver).
 */
public class MemberConverter {

    public static MemberBean toMemberBean(LoginBean loginBean) {
        MemberBean member = new MemberBean();
        member.setMemberId(loginBean.getMemberid());
        member.setAccessToken(loginBean.getAccessToken());
        member.setRefreshToken(loginBean.getRefreshToken());
        member.setExpireTime(loginBean.getExpireTime());
        member.setRecordTime(System.currentTimeMillis() / 1000);
        return member;
    }
}
