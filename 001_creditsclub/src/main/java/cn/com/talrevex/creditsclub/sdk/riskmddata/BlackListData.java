package cn.com.talrevex.creditsclub.sdk.riskmddata;

/**
 * 黑名单信息
 */
public class BlackListData {
}
