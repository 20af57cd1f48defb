package cn.com.talrevex.creditsclub.core.playways.base.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 项目白名单
 *
 */
public interface ProjectWhiteListDao {


	/**
	 * 新增名单
	 *
	 * @param projectId
	 * @param partnerUserIds
	 */
	void insert(@Param("projectId") String projectId,
				@Param("partnerUserIds") List<String> partnerUserIds);

	/**
	 * 是否在此玩法白名单
	 *
	 * @param projectId
	 * @param partnerUserId
	 */
	Integer findByPartnerUserId(@Param("projectId") String projectId,
								@Param("partnerUserId") String partnerUserId);

}
