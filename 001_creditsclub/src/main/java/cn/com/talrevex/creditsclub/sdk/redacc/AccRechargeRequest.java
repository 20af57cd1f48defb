package cn.com.talrevex.creditsclub.sdk.redacc;

/**
 * 【活动自定义红包】充值请求
 */
public class AccRechargeRequest {
}
