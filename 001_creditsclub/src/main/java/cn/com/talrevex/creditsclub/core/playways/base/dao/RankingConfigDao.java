/*
 * MyBatis mapper for ranking configs keyed by projectId and ranking type. The three prize-sending
 * calls each write a status value supplied by the caller, so the status codes are defined outside
 * this interface. Configs can also be paged per project and counted.
 */
package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingConfigEntity;
import cn.com.talrevex.creditsclub.sdk.data.RankingConfigData;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 排行榜配置Dao
 *
 */
public interface RankingConfigDao {

	/**
	 * manualSendPrize is a boxed Boolean, so null can reach the SQL.
	 */
	void insertRankingConfig(@Param("projectId") String projectId,
			@Param("type") String type,
			@Param("rankingName") String rankingName,
			@Param("manualSendPrize") Boolean manualSendPrize);

	/**
	 * Matches on projectId and type and returns void, so callers cannot tell whether any row was
	 * updated.
	 */
	void updateRankingConfig(@Param("projectId") String projectId,
			@Param("type") String type,
			@Param("rankingName") String rankingName,
			@Param("manualSendPrize") Boolean manualSendPrize);

	/**
	 * 发放排行榜奖项前调用
	 *
	 * @param projectId
	 * @param type
	 * @param status
	 */
	void startSendPrize(@Param("projectId") String projectId,
			@Param("type") String type,
			@Param("status") Integer status);

	/**
	 * 发放排行榜奖项异常时调用
	 *
	 * @param projectId
	 * @param type
	 * @param status
	 * @param errorMessage
	 */
	void sendPrizeError(@Param("projectId") String projectId,
			@Param("type") String type,
			@Param("status") Integer status,
			@Param("errorMessage") String errorMessage);

	/**
	 * 发放排行榜奖项成功后调用
	 *
	 * @param projectId
	 * @param type
	 * @param status
	 */
	void sendPrizeSuccess(@Param("projectId") String projectId,
			@Param("type") String type,
			@Param("status") Integer status);

	/**
	 * 根据projectId查询
	 *
	 * @param projectId
	 * @return
	 */
	List<RankingConfigEntity> selectRCByProjectId(@Param("projectId") String projectId,
			@Param("offset") int offset,
			@Param("pageSize") int pageSize);

	/**
	 * 获取个数
	 *
	 * @param projectId
	 * @return
	 */
	int counts(@Param("projectId") String projectId);

	/**
	 * Returns the SDK data type instead of RankingConfigEntity, unlike selectRCByProjectId.
	 */
	RankingConfigData selectRankingConfigByType(@Param("projectId") String projectId, @Param("type") String type);

}
