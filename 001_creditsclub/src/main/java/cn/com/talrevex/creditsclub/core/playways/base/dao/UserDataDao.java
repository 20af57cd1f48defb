/*
 * MyBatis mapper for per-user data rows keyed by projectId, userId and type, with an expireTime
 * stored next to the data string.
 */
package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.UserDataEntity;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UserDataDao {

    void insert(UserDataEntity userDataEntity);

    /**
     * Returns the affected row count; 0 means nothing was changed for that key.
     */
    int update(@Param("projectId") String projectId,
               @Param("userId") String userId,
               @Param("type") String type,
               @Param("data") String data,
               @Param("expireTime") Date expireTime);

    UserDataEntity find(@Param("projectId") String projectId,
                        @Param("userId") String userId,
                        @Param("type") String type);

    /**
     * Takes the user ids first, unlike find, and reads many users under one projectId and type.
     */
    List<UserDataEntity> batchList(@Param("userIds") List<String> userIds,
                        @Param("projectId") String projectId,
                        @Param("type") String type);
}
