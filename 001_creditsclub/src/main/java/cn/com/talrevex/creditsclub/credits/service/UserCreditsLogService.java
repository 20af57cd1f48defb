/*
 * Persistence contract for credit-change log entries, one entity per insert.
 */
package cn.com.talrevex.creditsclub.credits.service;

import cn.com.talrevex.creditsclub.credits.entity.UserCreditsLogEntity;

/**
 * 用户积分变更记录
 */
public interface UserCreditsLogService {

    int insert(UserCreditsLogEntity logEntity);

}
