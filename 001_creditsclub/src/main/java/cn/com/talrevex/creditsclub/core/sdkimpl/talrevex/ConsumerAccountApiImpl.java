/*
 * Maps the account service's log to the SDK's consumer account log list, one entry per item the
 * service returns.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.talrevex;

import cn.com.talrevex.creditsclub.sdk.account.AccPageSearchParam;
import cn.com.talrevex.creditsclub.sdk.account.ConsumerAccountsLogData;
import cn.com.talrevex.creditsclub.sdk.utils.ConsumerAccountApi;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import stubs.sdkservices.AccountCenter;

/**
 * 用户账户流水：账户服务（stubs.sdkservices.AccountCenter）记下的充值与提现，每笔一条
 */
@Service
public class ConsumerAccountApiImpl implements ConsumerAccountApi {

    @Autowired
    private AccountCenter accountCenter;

    /**
     * The param and log types hold no fields, so every entry is listed and each comes back empty.
     */
    @Override
    public List<ConsumerAccountsLogData> accLogPageSearch(AccPageSearchParam param) {
        List<ConsumerAccountsLogData> list = new ArrayList<>();
        // An empty log gives an empty list; the result always has as many entries as log() yields.
        for (Object ignored : accountCenter.log()) {
            list.add(new ConsumerAccountsLogData());
        }
        return list;
    }
}
