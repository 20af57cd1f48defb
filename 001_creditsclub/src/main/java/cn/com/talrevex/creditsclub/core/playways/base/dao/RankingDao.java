/*
 * MyBatis mapper for ranking rows, with each argument bound by its @Param name so the mapper
 * statements can refer to it by that name. A row is addressed either by its Long id or by the
 * projectId, type and userId triple. The list and count queries are scoped to a projectId and type
 * pair.
 */
package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface RankingDao {

    void insert(RankingEntity rankingEntity);

    RankingEntity find(@Param("id") Long id);

    /**
     * Looks up one row by the projectId, type and userId triple; MyBatis returns null when no row
     * comes back.
     */
    RankingEntity findBy(@Param("projectId") String projectId, @Param("type") String type, @Param("userId") String userId);

    void updateScore(@Param("id") Long id, @Param("maxScore") int maxScore, @Param("maxScoreOrder") long maxScoreOrder);

    void updateScoreToZero(@Param("projectId") String projectId, @Param("type") String type, @Param("userId") String userId,
            @Param("maxScoreOrder") long maxScoreOrder);

    /**
     * getTopN and getTopNByTime take the same projectId, type and topN arguments, so the ordering
     * comes from their mapper statements, not from these signatures.
     */
    List<RankingEntity> getTopN(@Param("projectId") String projectId, @Param("type") String type, @Param("topN") int topN);

    List<RankingEntity> getTopNByTime(@Param("projectId") String projectId, @Param("type") String type, @Param("topN") int topN);

    /**
     * int results of update statements are affected row counts, so 0 tells the caller that nothing
     * was changed.
     */
    int updatePrizeId(@Param("id") Long id, @Param("prizeId") String prizeId);

    int updateSendPrize(@Param("id") Long id);

    List<RankingEntity> getNextTopN(@Param("projectId") String projectId, @Param("type") String type,
            @Param("limit") int limit, @Param("topMax") long topMax);

    /**
     * Boxed Integer, so a caller has to handle null when the mapper finds no rank.
     */
    Integer getMyRank(@Param("projectId") String projectId, @Param("type") String type, @Param("userId") String userId);

    void deleteByUserId(@Param("projectId") String projectId, @Param("type") String type, @Param("userId") String userId);

    int count(@Param("projectId") String projectId, @Param("type") String type);

    Integer getUserRank(@Param("projectId") String projectId, @Param("type") String type,
                        @Param("userId") String userId, @Param("maxCounts") int maxCounts);

    RankingEntity getRankingByUser(@Param("projectId") String projectId, @Param("type") String type,
                                   @Param("userId") String userId);
}
