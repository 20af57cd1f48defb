/*
 * Per-user access within a playway. It covers stage properties as a key-to-long map, sending a
 * prize directly to a given account type, and keyed user data stored as strings or longs. Each put
 * comes in three forms: no expiry, valid until a given date, or valid for a number of days from
 * now.
 */
package cn.com.talrevex.creditsclub.playway.base;

import java.util.Date;
import java.util.Map;

/**
 * 用户的基本信息
 */
public interface UserContext {
    String getUserId();

    Map<String,Long> getAllStageProperty();

    Long getStageProperty(String key);

    boolean sendPrizeWithDirect(String prizeId,String accountType);

    void putUserData(String key, String value);

    void putUserDataLong(String key, long value);

    //有效至指定时间
    void putUserData(String key, String value, Date date);

    void putUserDataLong(String key, long value, Date date);

    //从现在开始，有效特定天数
    void putUserData(String key, String value, int availableDays);

    void putUserDataLong(String key, long value, int availableDays);

    String getUserData(String key);

    Long getUserDataLong(String key);
}
