package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.core.playways.base.entity.StrategyRecordEntity;

/**
 * 用户策略相关
 */
public interface StrategyRecordService {

    /**
     * 插入策略执行结果记录
     * @param record 策略执行结果记录
     */
    void insert(StrategyRecordEntity record);
}
