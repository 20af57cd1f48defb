package cn.com.talrevex.creditsclub.sdk.pay;

/**
 * 退款接口 响应对象
 */
public class BaseRefundResp {
}
