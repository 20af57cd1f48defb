package cn.com.talrevex.creditsclub.sdk.redacc;

/**
 * 【活动自定义红包】提现结果
 */
public class AccountCashDrawsResponse {
}
