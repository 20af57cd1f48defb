package cn.com.talrevex.creditsclub.sdk.account;

/**
 * 用户账户流水
 */
public class ConsumerAccountsLogData {
}
