package cn.com.talrevex.creditsclub.credits.dao;

import cn.com.talrevex.creditsclub.credits.entity.TimeBasedKeyEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Days travel as strings under the validDay parameter. deleteBeforeDate removes every row before
 * the given day, regardless of keyUseType.
 */
public interface TimeBasedKeyDao {
    /**
     * 添加秘钥
     *
     * @param record
     * @return
     */
    Integer insert( TimeBasedKeyEntity record );

    /**
     * 获取指定日期最新的秘钥
     *
     * @param keyUseType
     * @param validDay
     * @return
     */
    List<TimeBasedKeyEntity> selectRecently(@Param("keyUseType") Integer keyUseType,
                                            @Param("validDay") String validDay);

    /**
     * 根据业务类型和生效时间，查询密钥
     *
     * @param keyUseType
     * @param day
     * @return
     */
    TimeBasedKeyEntity selectByCondition(@Param("keyUseType") Integer keyUseType,
                                         @Param("validDay") String day);

    /**
     * 删除小于指定日期的所有秘钥
     *
     * @param day
     * @return
     */
    Integer deleteBeforeDate(@Param("validDay") String day);
}
