package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.core.playways.base.entity.PrizeStockEntity;

import java.util.List;

public interface PrizeStockService {

    /**
     * 减少或设置一个奖品的库存。
     *
     * @param projectId 项目ID
     * @param prizeId   奖品ID
     * @param stock     需要设置的库存总量
     * @return 是否成功, 如果库存不存在，则返回null
     */
    Boolean useStock(String projectId, String prizeId, Long stock);

    /**
     * 返回一个奖品的库存
     *
     * @param projectId 项目ID
     * @param prizeId   奖品ID
     * @return 返回库存是否成功
     */
    Integer backStock(String projectId, String prizeId);

    /**
     * 查询奖品的库存信息
     *
     * @param projectId 项目ID
     * @param prizeIds  奖品ID
     * @return 返回库存的信息
     */
    List<PrizeStockEntity> findPrizeStock(String projectId, List<String> prizeIds);

    /**
     * 查询总库存，如果没有配置总的库存，则返回null
     * @param projectId 项目ID
     * @param prizeId 奖品ID
     */
    Long getTotalStock(String projectId, String prizeId);
}
