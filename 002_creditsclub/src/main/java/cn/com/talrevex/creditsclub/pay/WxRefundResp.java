package cn.com.talrevex.creditsclub.pay;

/**
 * 微信退款接口 响应对象
 */
public class WxRefundResp extends BaseRefundResp {


}
