package cn.com.talrevex.creditsclub.sdk.redacc;

/**
 * 用户活动帐号
 */
public class ConsumerAccountsData {
}
