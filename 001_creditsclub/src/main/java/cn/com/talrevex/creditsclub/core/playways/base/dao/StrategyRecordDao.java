/*
 * MyBatis mapper with a single insert for strategy record entities.
 */
package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.StrategyRecordEntity;

public interface StrategyRecordDao {

    void insert(StrategyRecordEntity strategyRecordEntity);
}
