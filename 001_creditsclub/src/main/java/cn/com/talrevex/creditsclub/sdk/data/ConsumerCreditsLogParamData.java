package cn.com.talrevex.creditsclub.sdk.data;

/**
 * 用户积分流水查询参数
 */
public class ConsumerCreditsLogParamData {
}
