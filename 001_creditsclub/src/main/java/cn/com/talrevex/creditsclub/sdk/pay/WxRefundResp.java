package cn.com.talrevex.creditsclub.sdk.pay;

/**
 * 微信退款接口 响应对象
 */
public class WxRefundResp extends BaseRefundResp {


}
