package com.yixia.account.login;

/**
 * 第三方账号类型
 */

public enum YXAccountSocialType {
    /***微博***/
    Weibo(0),
    /***QQ***/
    QQ(1),
    /***微信***/
    Weixin(2),

    /**
     * international type, 国际版支持的第三方注册类型<br>
     * {@link #Facebook, Facebook类型}
     * {@link #Twitter, Twitter类型}
     * {@link #Google, Google类型}
     */
    Facebook(10),
    Twitter(11),
    Google(12),
    Instagram(13),
    Miaopai(14),
    Xiaokaxiu(15),
    VK(30);

    /**
     * Codes are not contiguous: domestic types use 0 to 2, international types 10 to 15, and VK
     * 30. Send getValue(), not ordinal().
     */
    private final int value;

    YXAccountSocialType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
