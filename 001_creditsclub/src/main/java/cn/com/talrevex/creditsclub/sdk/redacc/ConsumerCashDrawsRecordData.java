package cn.com.talrevex.creditsclub.sdk.redacc;

/**
 * 提现记录
 */
public class ConsumerCashDrawsRecordData {
}
