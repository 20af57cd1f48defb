package cn.com.talrevex.creditsclub.sdk.utils;

import cn.com.talrevex.creditsclub.sdk.account.AccPageSearchParam;
import cn.com.talrevex.creditsclub.sdk.account.ConsumerAccountsLogData;

import java.util.List;

/**
 * 积分账户相关Dubbo服务
 */
public interface ConsumerAccountApi {
    /**
     * 分页查询用户账户流水
     */
    public List<ConsumerAccountsLogData> accLogPageSearch(AccPageSearchParam param);
}
