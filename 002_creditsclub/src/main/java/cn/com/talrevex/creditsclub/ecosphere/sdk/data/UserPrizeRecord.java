/*
 * Read-only view of a user's won prize for the draw API, with its strategy, fastjson extra data
 * and win time.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.data;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;

/**
 * 用于开奖API
 */
public interface UserPrizeRecord {

    Long getId();

    String getPrizeId();

    String getStrategyId();

    /**
     * JSON
     * 该奖项中奖时可能要主动填写一些额外数据用于发奖和审核
     */
    JSONObject getExtra();

    /**
     * 中奖时间
     *
     * @return 中奖时间
     */
    Date getGmtCreate();
}
