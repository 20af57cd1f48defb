/*
 * MyBatis mapper for assist records, each linking an assisting user to an assist item inside a
 * project and playway. Each count method takes the same arguments as its matching find method, so
 * a list and its size can be fetched with identical filters.
 */
package cn.com.talrevex.creditsclub.core.playways.assist.dao;

import cn.com.talrevex.creditsclub.core.playways.assist.entity.AssistRecordEntity;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 助力记录Dao
 *
 */
public interface AssistRecordDao {

	/**
	 * Returns void, so AssistService.doAssist reads the new id back from the entity.
	 */
	void insert(AssistRecordEntity e);

	List<AssistRecordEntity> findList(@Param("projectId") String projectId, @Param("playwayId") String playwayId, @Param("assistItemId") Long assistItemId);

	/**
	 * start is passed through as given; a null start reaches the mapped SQL unchanged.
	 */
	List<AssistRecordEntity> findAssistRecordByAssistUser(@Param("projectId") String projectId, @Param("playwayId") String playwayId, @Param("assistUserId") String assistUserId, @Param("start") Date start);

	int countAssistRecordByAssistUser(@Param("projectId") String projectId, @Param("playwayId") String playwayId, @Param("assistUserId") String assistUserId, @Param("start") Date start);

	List<AssistRecordEntity> findAssistRecordByItemId(@Param("projectId") String projectId, @Param("playwayId") String playwayId, @Param("assistItemId") Long assistItemId, @Param("start") Date start);

	/**
	 * Returns an int count for the same filters as findAssistRecordByItemId.
	 */
	int countAssistRecordByItemId(@Param("projectId") String projectId, @Param("playwayId") String playwayId, @Param("assistItemId") Long assistItemId, @Param("start") Date start);

}
