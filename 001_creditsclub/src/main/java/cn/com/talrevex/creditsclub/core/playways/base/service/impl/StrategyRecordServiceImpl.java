/*
 * Spring service that passes each strategy record straight to StrategyRecordDao.insert, adding no
 * checks, defaults or transaction of its own.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.dao.StrategyRecordDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.StrategyRecordEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.StrategyRecordService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("strategyRecordService")
public class StrategyRecordServiceImpl implements StrategyRecordService {

    @Resource
    private StrategyRecordDao strategyRecordDao;

    @Override
    public void insert(StrategyRecordEntity record) {
        // The record is stored as given; a null record is not rejected here.
        strategyRecordDao.insert(record);
    }
}
