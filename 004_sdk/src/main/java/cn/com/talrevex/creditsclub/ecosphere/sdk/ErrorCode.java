package cn.com.talrevex.creditsclub.ecosphere.sdk;

/**
 * 积分相关的错误码
 *
 *
 */
public class ErrorCode {
    /**
     * These are boxed Integer constants with values of 100000 and up, outside the range
     * Integer.valueOf caches, so compare codes with equals or unbox them first. Using == on two
     * separately boxed codes can be false even when the numbers match. Callers get the numeric
     * value, and a name's digits need not equal it: ERR_10000 holds 100000.
     */
    public static final Integer ERR_10000  = 100000; // appKey 错误
    public static final Integer ERR_10001  = 100001; // nonce 错误
    public static final Integer ERR_10002  = 100002; // timestamp 错误
    public static final Integer ERR_10003  = 100003; // operateScene 错误
    public static final Integer ERR_10004  = 100004; // serviceName 错误
    public static final Integer ERR_10005  = 100005; // 签名 错误
    public static final Integer ERR_10006  = 100006; // userId 错误
    public static final Integer ERR_10007  = 100007; // 执行行为错误
    public static final Integer ERR_10008  = 100008; // 订单创建时间错误
    public static final Integer ERR_10009  = 100009; // extraId 错误
    public static final Integer ERR_10010  = 100010; // opExt 错误
    public static final Integer ERR_10011  = 100011; // orderId 错误
    public static final Integer ERR_10012  = 100012; // bizId 错误
    public static final Integer ERR_10013  = 100013; // opType 错误
    public static final Integer ERR_10014  = 100014; // currency 错误
    public static final Integer ERR_10015  = 100015; // bizDesc 错误
    public static final Integer ERR_10016  = 100016; // recExt 错误
    public static final Integer ERR_10017  = 100017; // 生效时间错误
    public static final Integer ERR_10018  = 100018; // 失效时间错误
    public static final Integer ERR_10019  = 100019; // taskId 错误
    public static final Integer ERR_100020 = 100020; // totalCredits 错误
    public static final Integer ERR_10021  = 100021; // 积分发放开始时间错误
    public static final Integer ERR_100022 = 100022; // 积分发放结束时间错误
    public static final Integer ERR_100023 = 100023; // batchCounts 错误
    public static final Integer ERR_100024 = 100024; // templateId 错误
    public static final Integer ERR_100025 = 100025; // 未知异常错误
    public static final Integer ERR_100026 = 100026; // 操作积分数量错误
    public static final Integer ERR_100027 = 100027; // 合作方不存在
    public static final Integer ERR_100028 = 100028; // 合作方用户不存在
    public static final Integer ERR_100029 = 1000029;//失效时间 不许超过两年
}
