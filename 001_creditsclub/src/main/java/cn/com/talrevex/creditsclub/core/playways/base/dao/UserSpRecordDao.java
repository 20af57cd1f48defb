/*
 * MyBatis mapper for a log of item quantity changes per user and spId. It inserts records, sums
 * them since a start date, rolls one back by id, and lists recent records with a limit.
 */
package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.UserSpRecordEntity;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UserSpRecordDao {

    void insert(UserSpRecordEntity userSpRecordEntity);

    /**
     * Both sums come back as boxed Long values, so a caller has to allow for null.
     */
    Long sumPlus(@Param("projectId") String projectId,
                 @Param("userId") String userId,
                 @Param("spId") String spId,
                 @Param("start") Date start);

    Long sumMinus(@Param("projectId") String projectId,
                  @Param("userId") String userId,
                  @Param("spId") String spId,
                  @Param("start") Date start);

    /**
     * Returns the affected row count for the record id.
     */
    int rollback(@Param("id") Long id);

    List<UserSpRecordEntity> listByUserIdAndSpId(@Param("projectId") String projectId,
                                                 @Param("userId") String userId,
                                                 @Param("spId") String spId,
                                                 @Param("limit") int limit);
}
