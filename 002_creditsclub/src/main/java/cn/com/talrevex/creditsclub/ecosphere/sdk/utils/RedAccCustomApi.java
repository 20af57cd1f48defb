/*
 * Declares the operations on a custom red-packet account: fetching the account, recharging it,
 * withdrawing cash from it, listing and counting withdrawal records, and looking up a single
 * record. The listing and both counting methods take the same RedAccCustomRecordQueryParam, so one
 * filter object can drive a record list and its totals. Each method is only a contract; results
 * depend on the implementation.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

import cn.com.talrevex.creditsclub.ecosphere.sdk.redacc.AccRechargeRequest;
import cn.com.talrevex.creditsclub.ecosphere.sdk.redacc.AccountCashDrawsOuterRequest;
import cn.com.talrevex.creditsclub.ecosphere.sdk.redacc.AccountCashDrawsResponse;
import cn.com.talrevex.creditsclub.ecosphere.sdk.redacc.AccountModifyResponse;
import cn.com.talrevex.creditsclub.ecosphere.sdk.redacc.ActivityUniformityTypeEnum;
import cn.com.talrevex.creditsclub.ecosphere.sdk.redacc.ConsumerAccInsertOuterParam;
import cn.com.talrevex.creditsclub.ecosphere.sdk.redacc.ConsumerAccountsData;
import cn.com.talrevex.creditsclub.ecosphere.sdk.redacc.ConsumerCashDrawsRecordData;
import cn.com.talrevex.creditsclub.ecosphere.sdk.redacc.RedAccCustomData;
import cn.com.talrevex.creditsclub.ecosphere.sdk.redacc.RedAccCustomRecordQueryParam;
import cn.com.talrevex.creditsclub.ecosphere.sdk.redacc.RewardWithdrawTimeParam;

import java.util.List;

/**
 * Recharge and withdrawal return dedicated response types rather than booleans, so callers read
 * the outcome from AccountModifyResponse or AccountCashDrawsResponse.
 */
public interface RedAccCustomApi {


    /**
     * 获得自定义账户信息
     */
    ConsumerAccountsData getRedAccCustomAccount(ConsumerAccInsertOuterParam consumerAccInsertOuterParam);

    /***
     *
     * @param rewardWithdrawTimeParam [actItemId]
     */
    Long getRewardWithdrawTimes(RewardWithdrawTimeParam rewardWithdrawTimeParam);

    /**
     * 充值
     */
    AccountModifyResponse redAccActBonusRecharge(AccRechargeRequest outerParam);

    /**
     * 账户提现
     */
    AccountCashDrawsResponse redAccCustomCashDraws(AccountCashDrawsOuterRequest request);

    /**
     * 提现自定义参数记录
     */
    List<ConsumerCashDrawsRecordData> selectRedAccCustomRecord(RedAccCustomRecordQueryParam param);

    /**
     * Takes the same filter type as selectRedAccCustomRecord and returns a boxed Long count rather
     * than a list.
     */
    Long countRedAccCustomCashDraw4Consumer(RedAccCustomRecordQueryParam param);

    /**
     * Has the same parameter and return type as countRedAccCustomCashDraw4Consumer; only the
     * method name separates the two counts here.
     */
    Long countRedAccCustomCashDraw(RedAccCustomRecordQueryParam param);
    /**
     * 查询红包红体字的发送记录
     *
     * @param consumerId  用户id
     * @param type        提现方式
     * @param customActId 查询的活动Id
     */
    RedAccCustomData findByKey(Long consumerId, ActivityUniformityTypeEnum type, Long customActId);
}
