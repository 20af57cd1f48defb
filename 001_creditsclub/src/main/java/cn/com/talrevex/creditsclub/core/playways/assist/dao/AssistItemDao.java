/*
 * MyBatis mapper for assist items, where each @Param name is the placeholder the mapped SQL binds.
 * Every method except insert is scoped by projectId and playwayId.
 */
package cn.com.talrevex.creditsclub.core.playways.assist.dao;

import cn.com.talrevex.creditsclub.core.playways.assist.entity.AssistItemEntity;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 事项Dao
 *
 */
public interface AssistItemDao {

	/**
	 * Returns a Long, but AssistService.createAssistItem ignores it and reads the id from the
	 * entity after the call.
	 */
	Long insert(AssistItemEntity e);

	/**
	 * Looks up by id together with project and playway, so an id from another project or playway
	 * matches nothing.
	 */
	AssistItemEntity find(@Param("projectId") String projectId, @Param("playwayId") String playwayId, @Param("id") Long assistItemId);

	AssistItemEntity findByUserAndItem(@Param("projectId") String projectId, @Param("playwayId") String playwayId, @Param("userId") String userId, @Param("item") String item);

	List<AssistItemEntity> findByUser(@Param("projectId") String projectId, @Param("playwayId") String playwayId, @Param("userId") String userId);

	List<AssistItemEntity> findByUsers(@Param("projectId") String projectId,@Param("playwayId")  String playwayId,@Param("userIds")  List<String> userIds);

	List<AssistItemEntity> findByUserAfter(@Param("projectId") String projectId, @Param("playwayId") String playwayId, @Param("userId") String userId, @Param("start") Date start);

	/**
	 * topId and moreCount come unchanged from AssistService.findMore.
	 */
	List<AssistItemEntity> findMore(@Param("projectId") String projectId, @Param("playwayId") String playwayId, @Param("topId") Long topId, @Param("moreCount") int moreCount);

	/**
	 * Returns the affected-row count; AssistService counts only a result of exactly 1 as success.
	 */
	int updateAssistItemStatus(@Param("projectId") String projectId, @Param("playwayId") String playwayId, @Param("assistItemId") Long assistItemId, @Param("enable") boolean enable);

}
