/*
 * Service contract for SKU stock: insert, fetch and delete by key, and lookups by one SKU id or a
 * list of SKU ids. consumeStock takes a StockDto and returns a StockResDto. rollbackStock takes a
 * consume business id. Both may throw BizException.
 */
package cn.com.talrevex.creditsclub.goods.service;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.goods.dto.StockDto;
import cn.com.talrevex.creditsclub.goods.dto.StockResDto;
import cn.com.talrevex.creditsclub.goods.entity.ItemSkuStockEntity;

import java.util.List;

/**
 * 商品库存信息表(ItemSkuStock)表服务接口
 *
 */
public interface ItemSkuStockService {

    int deleteByPrimaryKey(Long id);

    int insert(ItemSkuStockEntity record);

    ItemSkuStockEntity selectByPrimaryKey(Long id);

    ItemSkuStockEntity findBySkuId(Long skuId);

    StockResDto consumeStock(StockDto dto) throws BizException;

    String rollbackStock(String consumeBizId) throws BizException;

    List<ItemSkuStockEntity> listBySkuIds(List<Long> skuIds);
}
