/*
 * Counts prize usage per project and prize in a stock table, where a row is created on the first
 * use. useStock claims one unit, bounded by totalStock, or without a bound when totalStock is
 * null. backStock returns one unit, and getTotalStock reads the stored bound.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.dao.PrizeStockDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.PrizeStockEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.PrizeStockService;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 *  支持无限制发奖和有限制的发奖
 **/
@Service("prizeStockService")
public class PrizeStockServiceImpl implements PrizeStockService {

    @Resource
    private PrizeStockDao prizeStockDao;


    @Override
    public List<PrizeStockEntity> findPrizeStock(String projectId, List<String> prizeIds) {
        // A null or empty id list returns an empty list without querying the DAO.
        if(CollectionUtils.isEmpty(prizeIds)){
            return Collections.emptyList();
        }
        return prizeStockDao.findByPrizeIds(projectId,prizeIds);
    }

    @Override
    public Boolean useStock(String projectId, String id, Long totalStock) {
        try {
            // enter is paired with release in the finally block, so the profiling scope closes on
            // every return or exception.
            DBTimeProfile.enter("PrizeStockService.useStock");
            PrizeStockEntity entity = prizeStockDao.find(projectId, id);
            if (entity == null) {
                entity = new PrizeStockEntity();
                entity.setProjectId(projectId);
                entity.setPrizeId(id);
                entity.setTotalStock(totalStock);
                // The first use creates the row already counting this unit and returns true.
                entity.setUsedStock(1L);
                prizeStockDao.insert(entity);
                return true;
            }
            // This check reads the counter loaded above. With totalStock 5 and usedStock 5 it
            // returns false before any update runs.
            if (totalStock != null && entity.getUsedStock() >= totalStock) {
                return false;
            }
            if (totalStock == null){
                int ret = prizeStockDao.useStockNoLimit(projectId,id,1L);
                return ret == 1;
            }
            int ret = prizeStockDao.useStock(projectId, id, 1L);
            // The call succeeds only when the DAO reports exactly one updated row.
            return ret == 1;
        }finally {
            DBTimeProfile.release();
        }

    }

    @Override
    public Integer backStock(String projectId, String id) {
        return  prizeStockDao.decrUseStock(projectId, id, 1L);
    }

    @Override
    public Long getTotalStock(String projectId, String prizeId) {
        PrizeStockEntity entity = prizeStockDao.find(projectId, prizeId);
        if(entity != null){
            return entity.getTotalStock();
        }
        // Returns null when no row exists yet, which happens when no stock has been used.
        return null;
    }

}
