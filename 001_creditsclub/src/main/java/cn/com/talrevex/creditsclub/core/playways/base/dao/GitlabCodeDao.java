package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.GitlabCodeEntity;

import org.apache.ibatis.annotations.Param;

/**
 * findByProjectId returns a single record per project. One update finds the row by projectId and
 * the other by the record's id, which is a String here.
 */
public interface GitlabCodeDao {

	/**
	 * 新增code记录
	 * @param code
	 * @return
	 */
	Integer insert(GitlabCodeEntity code);

	/**
	 * 查询code记录
	 * @param projectId
	 * @return
	 */
	GitlabCodeEntity findByProjectId(@Param("projectId") String projectId);

	/**
	 * 按id更新code
	 * @param id
	 * @param code
	 * @return
	 */
	Integer update(@Param("id") String id, @Param("code") String code);

	/**
	 * 更新code
	 * @param projectId
	 * @param code
	 * @return
	 */
	Integer updateByProjectId(@Param("projectId") String projectId, @Param("code") String code);
}
