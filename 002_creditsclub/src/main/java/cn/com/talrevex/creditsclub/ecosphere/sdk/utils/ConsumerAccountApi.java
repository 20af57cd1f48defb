/*
 * Declares one query for account log entries: a caller fills an AccPageSearchParam with the search
 * conditions and receives a page of ConsumerAccountsLogData entries.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

import cn.com.talrevex.creditsclub.ecosphere.sdk.account.AccPageSearchParam;
import cn.com.talrevex.creditsclub.ecosphere.sdk.account.ConsumerAccountsLogData;

import java.util.List;

public interface ConsumerAccountApi {

    /**
     * 账户明细分页
     *
     * @param param 查询条件
     * @return 账户列表
     */
    List<ConsumerAccountsLogData> accLogPageSearch(AccPageSearchParam param);

}
