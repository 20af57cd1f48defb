/*
 * Service contract exposing only insert, fetch and delete by key for stock-consumption records.
 */
package cn.com.talrevex.creditsclub.goods.service;

import cn.com.talrevex.creditsclub.goods.entity.SkuConsumeStockEntity;

public interface SkuConsumeStockService {

    int deleteByPrimaryKey(Long id);

    int insert(SkuConsumeStockEntity record);

    SkuConsumeStockEntity selectByPrimaryKey(Long id);
}
