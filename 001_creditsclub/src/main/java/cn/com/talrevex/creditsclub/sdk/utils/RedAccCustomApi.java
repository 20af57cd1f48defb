package cn.com.talrevex.creditsclub.sdk.utils;

import cn.com.talrevex.creditsclub.sdk.redacc.AccRechargeRequest;
import cn.com.talrevex.creditsclub.sdk.redacc.AccountCashDrawsOuterRequest;
import cn.com.talrevex.creditsclub.sdk.redacc.AccountCashDrawsResponse;
import cn.com.talrevex.creditsclub.sdk.redacc.AccountModifyResponse;
import cn.com.talrevex.creditsclub.sdk.redacc.ActivityUniformityTypeEnum;
import cn.com.talrevex.creditsclub.sdk.redacc.ConsumerAccInsertOuterParam;
import cn.com.talrevex.creditsclub.sdk.redacc.ConsumerAccountsData;
import cn.com.talrevex.creditsclub.sdk.redacc.ConsumerCashDrawsRecordData;
import cn.com.talrevex.creditsclub.sdk.redacc.RedAccCustomData;
import cn.com.talrevex.creditsclub.sdk.redacc.RedAccCustomRecordQueryParam;
import cn.com.talrevex.creditsclub.sdk.redacc.RewardWithdrawTimeParam;

import java.util.List;

/**
 * Custom red-packet account operations, obtained through TalrevexApi.getRedAccCustomApi. The two
 * cash-draw counters take the same parameter type. countRedAccCustomCashDraw4Consumer counts the
 * developer's cash draws, so choose by name rather than by signature.
 */
public interface RedAccCustomApi {

    /**
     * 获取【活动自定义红包】活动帐号
     */
    ConsumerAccountsData getRedAccCustomAccount(ConsumerAccInsertOuterParam param);

    /**
     * 获取活动【自定义红包】提现次数
     */
    Long getRewardWithdrawTimes(RewardWithdrawTimeParam timeParam);

    /**
     * 【活动自定义红包】(活动奖品)
     * @param accRechargeRequest
     * @return
     */
    AccountModifyResponse redAccActBonusRecharge(AccRechargeRequest accRechargeRequest);

    /**
     * 【活动自定义红包】提现
     */
    AccountCashDrawsResponse redAccCustomCashDraws(AccountCashDrawsOuterRequest cashDrawsOuterRequest);

    /**
     * 【活动自定义红包】查询开发者提现相关记录
     * @param recordQueryParam
     * @return
     */
    List<ConsumerCashDrawsRecordData> selectRedAccCustomRecord(RedAccCustomRecordQueryParam recordQueryParam);

    /**
     * 【活动自定义红包】查询开发者提现次数
     */
    Long countRedAccCustomCashDraw4Consumer(RedAccCustomRecordQueryParam recordQueryParam);

    /**
     * 【活动自定义红包】查询提现次数
     */
    Long countRedAccCustomCashDraw(RedAccCustomRecordQueryParam queryParam);

    /**
     * A record is identified by the consumer, the activity type and the transaction id together,
     * so all three are needed.
     */
    RedAccCustomData findByKey(Long consumerId, ActivityUniformityTypeEnum type, Long transactionId);

}
