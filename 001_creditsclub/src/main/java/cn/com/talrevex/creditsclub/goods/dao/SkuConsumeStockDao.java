/*
 * Declares MyBatis access to SKU stock-consumption records: insert, fetch and delete by key, plus
 * a lookup and a status change keyed by business order id.
 */
package cn.com.talrevex.creditsclub.goods.dao;

import cn.com.talrevex.creditsclub.goods.entity.SkuConsumeStockEntity;

import org.apache.ibatis.annotations.Param;

public interface SkuConsumeStockDao {
    int deleteByPrimaryKey(Long id);

    int insert(SkuConsumeStockEntity record);

    SkuConsumeStockEntity selectByPrimaryKey(Long id);

    /**
     * 修改消费库存表状态
     * @param bizId
     * @return
     */
    Integer updateStatusById(@Param("bizId") String bizId);

    /**
     * 根据业务订单号查询消费库存记录
     * @param bizId
     * @return
     */
    SkuConsumeStockEntity selectByBizId(@Param("bizId") String bizId);
}
