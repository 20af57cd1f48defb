/*
 * Holds a user's prize-win record as a mutable bean that implements UserPrizeRecord. The record id
 * is a Long while userId, strategyId and prizeId are Strings, and extra holds the prize details as
 * a fastjson JSONObject. No field has a default.
 */
package cn.com.talrevex.creditsclub.core.vo;

import cn.com.talrevex.creditsclub.sdk.data.UserPrizeRecord;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;

/**
 * 用户中奖记录(返回前端及SDK)，extra 为奖品信息
 */
public class UserPrizeRecordVO implements UserPrizeRecord {

    /**
     * id is a Long, unlike the String ids that follow. Callers must not mix them up.
     */
    private Long id;
    private String userId;
    private String strategyId;
    private String prizeId;
    /**
     * A fastjson JSONObject, so its content has no fixed shape enforced by this class.
     */
    private JSONObject extra;
    private String nickname;
    /**
     * No format annotation is present, so rendering this Date is left to whichever serializer
     * handles the object.
     */
    private Date gmtCreate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
