package cn.com.talrevex.creditsclub.sdk.redacc;

/**
 * 提现次数查询参数
 */
public class RewardWithdrawTimeParam {
}
