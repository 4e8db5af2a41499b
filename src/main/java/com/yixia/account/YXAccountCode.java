package com.yixia.account;

/**
 * @Description: 错误码
 */
public class YXAccountCode {
    /**
     * 短信发送失败
     */
    public static final int SMS_SNED_FAIL = 11001;
    /**
     * 手机号不能为空
     */
    public static final int MOBILE_EMPTY = 11002;

    /**
     * 手机号格式错误
     */
    public static final int MOBILE_FORMAT_ERROR = 11003;

    /**
     * 登录失败
     */
    public static final int LOGIN_FAIL = 11004;

    /**
     * 密码不能为空
     */
    public static final int PASSWORD_EMPTY = 11005;

    /**
     * 更换设备登录
     */
    public static final int LOGIN_FAIL_DEVICE_CHANGE = 11006;

    /**
     * 短信不能为空
     */
    public static final int SMSCODE_EMPTY = 11007;

    /**
     * 短信格式错误
     */
    public static final int SMSCODE_FORMAT_ERROR = 11008;

    /**
     * 手机号已存在
     */
    public static final int MOBILE_EXISTS = 11009;

    /**
     * 手机号不存在
     */
    public static final int MOBILE_NOT_EXISTS = 11010;

    /**
     * 更换手机号失败
     */
    public static final int MOBILE_CHANGE_FAIL = 11011;

    /**
     * 更改手机步骤2失败
     */
    public static final int MOBILE_CHANGE_STEP2_FAIL = 11012;

    /**
     * 注册失败
     */
    public static final int REGISTER_FAIL = 11013;

    /**
     * 退出登录失败
     */
    public static final int LOGOUT_FAIL = 11014;

    /**
     * 更新用户资料失败
     */
    public static final int UPDATE_MEMBER_BASE_FAIL = 11015;

    /**
     * 昵称为空
     */
    public static final int NICKNAME_EMPTY = 11016;

    /**
     * 头像为空
     */
    public static final int AVATAR_EMPTY = 11017;

    /**
     * 星座为空
     */
    public static final int CONSTELLATION_EMPTY = 11018;

    /**
     * 性别为空
     */
    public static final int SEX_EMPTY = 11019;

    /**
     * 生日为空
     */
    public static final int BIRTHDAY_EMPTY = 11020;

    /**
     * 昵称重复
     */
    public static final int NICKNAME_REPEAT = 11021;

    /**
     * 短信验证码无效
     */
    public static final int SMS_CODE_INVALID = 11022;
    /**
     * 密码长度错误
     */
    public static final int PASSWORD_LEN_ERROR = 11023;

    /**
     * 重复更换手机号
     */
    public static final int MOBILE_CHANGE_REPEAT = 11024;
    /**
     * memberId 为空
     */
    public static final int MEMBERID_EMPTY = 11025;

    /**
     * 用户不存在
     */
    public static final int MEMBER_INFO_NOT_FOUND = 11026;
    /**
     * memberId 超出批量查询最大数量
     */
    public static final int MEMBER_BATCH_MAX = 11027;
    /**
     * 用户列表空
     */
    public static final int MEMBER_LIST_EMPTY = 11028;
    /**
     * 无用户操作
     */
    public static final int MEMBER_NOT_OPERATION = 11029;

    /**
     * 直播审核不通过视频回放参数错误
     */
    public static final int REG_S_AUTH_F = 11030;

    /**
     * 黑名单用户不存在
     */
    public static final int MEMBER_BLACK_NOT_FOUND = 11031;

    /**
     * 关注用户不存在
     */
    public static final int MEMBER_FOLLOW_NOT_FOUND = 11032;

    /**
     * 用户被锁定
     */
    public static final int MEMBER_LOCK = 11033;

    /**
     * 用户昵称首尾存在空格
     */
    public static final int NICKNAME_FORMAT_ERROR = 11034;

    /**
     * 图形验证码错误
     */
    public static final int CODE_PICTURE_CODE_ERROR_0 = 11070;
    /**
     * 图形验证码错误
     */
    public static final int CODE_PICTURE_CODE_ERROR_1 = 11071;
    /**
     * 图形验证码超时
     */
    public static final int CODE_TIMEOUT = 11055;

    /**
     * 无效签名
     */
    public static final int CODE_SIGN_INVALID = 100003;
    /**
     * 访问超时
     */
    public static final int CODE_REQUEST_INVALID = 100002;
    /**
     * 参数解析错误
     */
    public static final int CODE_PARSE_PARAMS_ERROR = 100001;
    /**
     * session id 无效
     */
    public static final int CODE_SESSIONID_INVALID = 100401;
    /**
     * session id 过期
     */
    public static final int CODE_SESSIONID_EXPIRED = 100402;
    /**
     * RPC 代理系统错误
     */
    public static final int CODE_RPCAGENT_SYSTEM_ERROR = 100501;

    /**
     * 功能禁止
     */
    public static final int CODE_FUNCTION_FORBID = 10007;

    /**
     * SC ID 错误
     */
    public static final int CODE_SCID_ERROR = 10006;

    /**
     * token 过期
     */
    public static final int CODE_TOKEN_EXPIRED = 10003;

    /**
     * 参数不合法
     */
    public static final int CODE_PARAMS_ERROR = 10002;
    /**
     * 系统错误
     */
    public static final int CODE_SYSTEM_ERROR = 10001;
    /**
     * 成功
     */
    public static final int CODE_SUCCESS = 10000;
    /**
     * IP 被禁止
     */
    public static final int CODE_IP_FORBID = 10004;

    /**
     * 登录帐号为空
     */
    public static final int MEMBER_LOGINACCOUNT_IS_NULL = 11052;

    /**
     * 重置密码失败
     */
    public static final int RESET_PASSWORD_FAIL = 11053;

    /**
     * 绑定账户错误
     */
    public static final int MEMBER_BIND_FAILE = 11054;
    /**
     * DUBBO错误
     */
    public static final int CODE_DUBBO_ERROR = 100502;
    /**
     * 参数为 NULL
     */
    public static final int CODE_PARAMS_NULL = 10005;
    /**
     * 需要补充用户信息
     */
    @Deprecated
    public static final int FILL_MEMBER_INFO = 11056;
    /**
     * 未关注APP
     */
    public static final int MEMBER_NOT_FOLLOW = 11057;

    /**
     * 未绑定手机号
     */
    public static final int MEMBER_NOT_BIND = 11058;
    /**
     * 微博未授权
     */
    public static final int MEMBER_NOT_AUTH = 11059;
    /**
     * 手机号在小咖秀存在
     */
    public static final int MOBILE_EXISTS_XKX = 11060;
    /**
     * 绑定微博需要走新绑定手机逻辑
     */
    public static final int MEMBER_BIND_WEIBO = 11061;
    /**
     * 关注失败
     */
    public static final int MEMBER_FOLLOW_FAILE = 11045;
    /**
     * 取消关注失败
     */
    public static final int MEMBER_UN_FOLLOW_FAILE = 11044;
    /**
     * 拉取粉丝总数失败
     */
    public static final int MEMBER_FAND_NUM_NOT_FOUND = 11043;
    /**
     * 拉取黑名单列表失败
     */
    public static final int MEMBER_BLACK_LIST_FAILE = 11042;
    /**
     * 取消拉黑失败
     */
    public static final int MEMBER_UN_BLACK_FAILE = 11041;
    /**
     * 拉取关注用户总数失败
     */
    public static final int MEMBER_FOLLOW_NUM_NOT_FOUND = 11040;
    /**
     * 未知错误
     */
    public static final int CODE_ERROR = 11039;
    /**
     * 简介格式错误
     */
    public static final int DESC_FORMAT_ERROR = 11038;
    /**
     * 登录失败，直播参数判定不走登录
     */
    public static final int LOGIN_FAIL_LIVING = 11037;
    /**
     * 昵称过长
     */
    public static final int NICKNAME_LEN_ERROR = 11036;
    /**
     * 简介过长
     */
    public static final int DESC_LEN_ERROR = 11035;
    /**
     * 拉粉丝列表
     */
    public static final int MEMBER_FANS_LIST_FAILE = 11048;
    /**
     * 拉关注列表
     */
    public static final int MEMBER_FOLLOW_LIST_FAILE = 11047;
    /**
     * 拉黑失败
     */
    public static final int MEMBER_BLACK_FAILE = 11046;

    /**
     * 登陆密码错误
     */
    public static final int PASSWORD_ERROR = 11049;

    /**
     * 密码错误次数5次
     */
    public static final int PASSWORD_ERROR_COUNT_5 = 11050;

    /**
     * 密码错误次数2次
     */
    public static final int PASSWORD_ERROR_COUNT_2 = 11051;
}
