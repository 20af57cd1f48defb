/*
 * Adds the literal reply strings "success" and "fail" to the shared payment-callback result
 * fields.
 */
package cn.com.talrevex.creditsclub.sdk.pay;

/**
 * 阿里支付回调接口 响应对象
 */
public class AliPayNotifyResp extends BasePayNotifyResp {
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";

}
