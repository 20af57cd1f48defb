package cn.com.talrevex.creditsclub.sdk.redacc;

/**
 * 【活动自定义红包】记录
 */
public class RedAccCustomData {
}
