package cn.com.talrevex.creditsclub.sdk.redacc;

/**
 * 账户变更结果
 */
public class AccountModifyResponse {
}
