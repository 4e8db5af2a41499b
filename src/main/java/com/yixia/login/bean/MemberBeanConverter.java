/*
 * Maps a login response onto a MemberBean, either as a new bean or as a refresh of an existing
 * one. Both paths stamp the record time in whole seconds.
 */
package com.yixia.login.bean;

import com.yixia.account.bean.response.YXLoginBean;
import com.yixia.base.bean.DeviceBean;
import com.yixia.hetun.library.bean.MemberBean;

public class MemberBeanConverter {

    /**
     * Sets the id, both tokens and the expire time from the response. The time is milliseconds
     * divided by 1000, so 12345678 ms gives 12345.
     */
    public static MemberBean covert(YXLoginBean response) {
        MemberBean bean = new MemberBean();
        bean.setId(response.getMemberid());
        bean.setAccessToken(response.getAccesstoken());
        bean.setRefreshToken(response.getRefreshtoken());
        bean.setExpireTime(response.getExpiretime());
        bean.setRecordTime(System.currentTimeMillis() / 1000);
        return bean;
    }

    /**
     * Leaves the bean's id unchanged and overwrites only the token fields and the record time. It
     * also copies the new access token into the DeviceBean singleton. It returns the same bean it
     * was given.
     */
    public static MemberBean update(MemberBean bean, YXLoginBean response) {
        bean.setAccessToken(response.getAccesstoken());
        bean.setRefreshToken(response.getRefreshtoken());
        bean.setExpireTime(response.getExpiretime());
        bean.setRecordTime(System.currentTimeMillis() / 1000);
        DeviceBean.getInstance().setAccessToken(response.getAccesstoken());
        return bean;
    }
}
