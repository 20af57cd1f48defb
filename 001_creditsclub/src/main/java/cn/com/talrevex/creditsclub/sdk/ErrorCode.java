package cn.com.talrevex.creditsclub.sdk;

/**
 * 异常错误码定义
 */
public class ErrorCode {
    /**
     * 普通异常错误码
     */
    public static final Integer ERR_10000 = 100000;

    /**
     * 参数异常
     */
    public static final Integer ERR_10001 = 100001;

    /**
     * 模版不存在
     */
    public static final Integer ERR_10002 = 100002;

    /**
     * 普通手机号校验异常
     */
    public static final Integer ERR_10003 = 100003;

    /**
     * 非法手机号
     */
    public static final Integer ERR_10004 = 100004;

    /**
     * 返回参数列表不一致异常
     */
    public static final Integer ERR_10005 = 100005;

    /**
     * HTTP编码异常
     */
    public static final Integer ERR_10006 = 100006;

    /**
     * Http请求超时
     */
    public static final Integer ERR_10007 = 100007;

    /**
     * Http请求网络错误
     */
    public static final Integer ERR_10008 = 100008;

    /**
     * Http请求URL不正确
     */
    public static final Integer ERR_10009 = 100009;

    /**
     * 类型转换异常
     */
    public static final Integer ERR_10010 = 100010;

    /**
     * 参数校验异常
     */
    public static final Integer ERR_10011 = 100011;

    /**
     * 无多个redis相同key的活动
     */
    public static final Integer ERR_10012 = 100012;

    /**
     * Hbase读写异常
     */
    public static final Integer ERR_10013 = 100013;

    /**
     * 请求头异常
     */
    public static final Integer ERR_10014 = 100014;

    /**
     * 请求失败
     */
    public static final Integer ERR_10015 = 100015;

    /**
     * 校验错误
     */
    public static final Integer ERR_10016 = 100016;

    /**
     * 账户金额不足
     */
    public static final Integer ERR_10017 = 100017;

    /**
     * 无效测试环境
     */
    public static final Integer ERR_10018 = 100018;

    /**
     * 报表
     */
    public static final Integer ERR_10019 = 100019;

    /**
     * 上传文件异常
     */
    public static final Integer ERR_100020 = 100020;

    /**
     * 修改兑吧token异常
     */
    public static final Integer ERR_10021 = 100021;

    /**
     * 用户未登录
     */
    public static final Integer ERR_100022 = 100022;

    /**
     * 该应用已经绑定活动
     */
    public static final Integer ERR_100023 = 100023;

    /**
     * 权限校验异常
     */
    public static final Integer ERR_100024 = 100024;

    /**
     * jwt异常
     */
    public static final Integer ERR_100025 = 100025;

    /**
     * RocketMq异常
     */
    public static final Integer ERR_100026 = 100026;

    /**
     * Redis异常
     */
    public static final Integer ERR_100027 = 100027;

    /**
     * 数据库异常
     */
    public static final Integer ERR_100028 = 100028;
}
