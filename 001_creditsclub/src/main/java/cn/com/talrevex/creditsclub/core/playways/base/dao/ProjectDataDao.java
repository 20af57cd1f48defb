package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectDataEntity;

import org.apache.ibatis.annotations.Param;

/**
 * There is one data entry per projectId and type. updateString returns the changed-row count,
 * which is 0 when the pair does not exist yet.
 */
public interface ProjectDataDao {

	/**
	 * 插入一个projectData
	 *
	 * @param entity
	 */
	void insert(ProjectDataEntity entity);

	/**
	 * 更新
	 *
	 * @param projectId
	 * @param type
	 * @param data
	 */
	int updateString(@Param("projectId") String projectId,
					 @Param("type") String type,
					 @Param("data") String data);

	/**
	 * 查询projectData
	 *
	 * @param projectId
	 * @param type
	 * @return
	 */
	ProjectDataEntity find(@Param("projectId") String projectId,
						   @Param("type") String type);

}
