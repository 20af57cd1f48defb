/*
 * MyBatis mapper for block-list rows: inserts, deletes, an update, and lookups by id, by id list,
 * or by a type-and-value pair.
 */
package cn.com.talrevex.creditsclub.risk.dao;

import cn.com.talrevex.creditsclub.risk.entity.RiskBlockListEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 风控黑名单
 *
 */
public interface RiskBlockListDao {

    int save(RiskBlockListEntity riskBlockListEntity);

    int batchSave(@Param("list") List<RiskBlockListEntity> list);

    int deleteById(@Param("id") Long id);

    int deleteBatchByIds(@Param("ids") List<Long> ids);

    int updateById(RiskBlockListEntity riskBlockListEntity);

    RiskBlockListEntity getById(@Param("id") Long id);

    List<RiskBlockListEntity> listByIds(@Param("ids") List<Long> ids);
    /**
     * 根据类型和value获取一条数据
     */
    RiskBlockListEntity getByType(@Param("type") int type,@Param("value") String value);

}
