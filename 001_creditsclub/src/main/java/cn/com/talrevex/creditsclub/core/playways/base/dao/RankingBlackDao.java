package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Blacklist entries of a ranking, kept per projectId and ranking type, with the type bound as
 * type. getRankingBlackByUser returns null when the user is not listed.
 */
public interface RankingBlackDao {

	/**
	 * 获取黑名单topN记录
	 *
	 * @param projectId
	 * @param rankingType
	 * @param topN
	 * @param topMax
	 * @return
	 */
	List<RankingEntity> getRankingBlackTopN(@Param("projectId") String projectId,
                                            @Param("type") String rankingType,
                                            @Param("topN") int topN,
											@Param("topMax") long topMax);

	/**
	 * Takes the whole entity, so projectId, type and userId come from its fields.
	 */
	void insert(RankingEntity entity);

	/**
	 * 统计黑名单数量
	 *
	 * @param projectId
	 * @param rankingType
	 * @return
	 */
	int count(@Param("projectId") String projectId,
              @Param("type") String rankingType);

	/**
	 * 检查userId是否在排行榜黑名单里
	 * 
	 * @param projectId
	 * @param rankingType
	 * @param userId
	 * @return
	 */
	RankingEntity getRankingBlackByUser(@Param("projectId") String projectId,
                                        @Param("type") String rankingType,
                                        @Param("userId") String userId);

}
