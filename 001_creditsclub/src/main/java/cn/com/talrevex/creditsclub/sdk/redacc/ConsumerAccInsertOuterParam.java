package cn.com.talrevex.creditsclub.sdk.redacc;

/**
 * 活动帐号获取参数
 */
public class ConsumerAccInsertOuterParam {
}
