package cn.com.talrevex.creditsclub.goods.dao;

import cn.com.talrevex.creditsclub.goods.entity.ItemSkuStockEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 商品库存信息表(ItemSkuStock)表数据库访问层
 *
 */
public interface ItemSkuStockDao {

    int deleteByPrimaryKey(Long id);

    int insert(ItemSkuStockEntity record);

    ItemSkuStockEntity selectByPrimaryKey(Long id);

    /**
     * Writes the whole row as given. Relative changes go through reduceStock, rollbackStock and
     * addStock, which bind the row id as stockId and the amount as quantity.
     */
    int updateByPrimaryKey(ItemSkuStockEntity record);

    /**
     * 删除库存
     * @param skuId
     * @return
     */
    int deleteBySkuId(@Param("skuId") Long skuId);

    /**
     * 根据skuId获取库存信息
     * @param skuId
     * @return
     */
    ItemSkuStockEntity findBySkuId(@Param("skuId") Long skuId);

    /**
     * 扣减库存
     * @param id
     * @param consumeNumber
     * @return
     */
    Integer reduceStock(@Param("stockId") Long id, @Param("quantity") Integer consumeNumber);

    /**
     * 回滚库存
     * @param id
     * @param consumeNumber
     * @return
     */
    Integer rollbackStock(@Param("stockId") Long id, @Param("quantity") Integer consumeNumber);

    /**
     * 增加库存
     * @param id
     * @param quantity
     * @return
     */
    Integer addStock(@Param("stockId") Long id, @Param("quantity") Integer quantity);

    /**
     * Takes stock row ids. listBySkuIds also binds its list as "ids" but holds SKU ids, so the two
     * lists must not be swapped.
     */
    List<ItemSkuStockEntity> listByIds(@Param("ids") List<Long> ids);

    /**
     * 批量获取sku的库存
     * @param skuIds
     * @return
     */
    List<ItemSkuStockEntity> listBySkuIds(@Param("ids") List<Long> skuIds);
}
