package cn.com.talrevex.creditsclub.sdk.redacc;

/**
 * 提现记录查询参数
 */
public class RedAccCustomRecordQueryParam {
}
