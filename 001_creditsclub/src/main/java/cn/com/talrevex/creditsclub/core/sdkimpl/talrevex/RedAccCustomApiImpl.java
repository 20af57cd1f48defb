/*
 * Handles activity red-packet accounts through the injected AccountCenter. Recharge and cash draw
 * hand the request to it and then return a new response object. The two counts, the withdraw-times
 * query and the record list all read AccountCenter.cashDraws() at call time, so they agree while
 * no cash draw is added between calls. Account and key lookups do not call AccountCenter.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.talrevex;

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
import cn.com.talrevex.creditsclub.sdk.utils.RedAccCustomApi;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import stubs.sdkservices.AccountCenter;

/**
 * 活动自定义红包账户：经账户服务（stubs.sdkservices.AccountCenter）。
 * The request, param and result types hold no fields, so nothing narrows a query: counts and
 * lists cover every cash draw kept, and results come back empty.
 */
@Service
public class RedAccCustomApiImpl implements RedAccCustomApi {

    @Autowired
    private AccountCenter accountCenter;

    @Override
    public ConsumerAccountsData getRedAccCustomAccount(ConsumerAccInsertOuterParam param) {
        return new ConsumerAccountsData();
    }

    @Override
    public Long getRewardWithdrawTimes(RewardWithdrawTimeParam timeParam) {
        // The int size widens to long. For example, three cash draws kept give 3, whatever
        // timeParam holds.
        return (long) accountCenter.cashDraws().size();
    }

    @Override
    public AccountModifyResponse redAccActBonusRecharge(AccRechargeRequest accRechargeRequest) {
        // The response is created only after recharge returns, so an exception thrown by
        // AccountCenter propagates to the caller instead of producing a response.
        accountCenter.recharge(accRechargeRequest);
        return new AccountModifyResponse();
    }

    @Override
    public AccountCashDrawsResponse redAccCustomCashDraws(AccountCashDrawsOuterRequest cashDrawsOuterRequest) {
        // As with recharge, the response exists only if cashDraw completed without throwing.
        accountCenter.cashDraw(cashDrawsOuterRequest);
        return new AccountCashDrawsResponse();
    }

    @Override
    public List<ConsumerCashDrawsRecordData> selectRedAccCustomRecord(RedAccCustomRecordQueryParam recordQueryParam) {
        List<ConsumerCashDrawsRecordData> list = new ArrayList<>();
        // Adds one record per cash draw, so the list length equals the count methods for the same
        // state. For example, two draws kept give a list of two.
        for (Object ignored : accountCenter.cashDraws()) {
            list.add(new ConsumerCashDrawsRecordData());
        }
        return list;
    }

    @Override
    public Long countRedAccCustomCashDraw4Consumer(RedAccCustomRecordQueryParam recordQueryParam) {
        // Same figure as countRedAccCustomCashDraw and getRewardWithdrawTimes: the total from
        // cashDraws().
        return (long) accountCenter.cashDraws().size();
    }

    @Override
    public Long countRedAccCustomCashDraw(RedAccCustomRecordQueryParam queryParam) {
        return (long) accountCenter.cashDraws().size();
    }

    @Override
    public RedAccCustomData findByKey(Long consumerId, ActivityUniformityTypeEnum type, Long transactionId) {
        return new RedAccCustomData();
    }
}
