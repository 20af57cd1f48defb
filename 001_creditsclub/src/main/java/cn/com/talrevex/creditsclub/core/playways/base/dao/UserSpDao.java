/*
 * MyBatis mapper for per-user quantities of items, each identified by spId within a project.
 */
package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.UserSpEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UserSpDao {

    void findForUpdate(@Param("id") Long id);

    void insert(UserSpEntity userSpEntity);

    UserSpEntity find(@Param("projectId") String projectId,
                      @Param("userId") String userId,
                      @Param("spId") String spId);

    /**
     * Fetches several spIds for one user in one call.
     */
    List<UserSpEntity> findSpList(@Param("projectId") String projectId,
                                  @Param("userId") String userId,
                                  @Param("ids") List<String> ids);

    /**
     * Both quantity updates return the affected row count, so a caller sees 0 when the mapper
     * statement changed no row.
     */
    int decrSpQuantity(@Param("projectId") String projectId,
                       @Param("userId") String userId,
                       @Param("spId") String spId,
                       @Param("offset") Integer offset);

    /**
     * Takes a max bound as a Long, which the decrement does not take.
     */
    int incrSpQuantity(@Param("projectId") String projectId,
                       @Param("userId") String userId,
                       @Param("spId") String spId,
                       @Param("offset") Integer offset,
                       @Param("max") Long max);

    /**
     * Sets quantity directly instead of shifting it by an offset.
     */
    int updateStageProperty(@Param("projectId") String projectId,
                            @Param("userId") String userId,
                            @Param("spId") String spId,
                            @Param("quantity") Integer quantity);

}
