package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 项目Dao
 *
 */
public interface ProjectDao {

	/**
	 * 插入一个项目
	 *
	 * @param entity
	 */
	void insert(ProjectEntity entity);

	/**
	 * 查找一个entity
	 *
	 * @param projectId
	 * @return
	 */
	ProjectEntity find(String projectId);
	/**
	 * 查找一个entity 熔断用 查询较少字段
	 *
	 * @param projectId
	 * @return
	 */
	ProjectEntity findSimple(String projectId);
	/**
	 * 查找项目的updateTime
	 *
	 * @param projectId
	 * @return
	 */
	Date findModifiedDate(@Param("projectId") String projectId);

	/**
	 * 找到项目属性
	 *
	 * @param projectId
	 * @return
	 */
	String findAttribute(@Param("projectId") String projectId);

	/**
	 * 更新项目
	 *
	 * @param entity
	 */
	int update(ProjectEntity entity);

	/**
	 * 更新项目状态
	 * @param projectId
	 * @param state
	 * @return
	 */
	int updateState(@Param("projectId") String projectId, @Param("state") Integer state);

	/**
	 * 分页查询
	 *
	 * @param name
	 * @param offset
	 * @param pageSize
	 * @return
	 */
	List<ProjectEntity> find4Page(@Param("name") String name, @Param("template") int template, @Param("offset") int offset, @Param("pageSize") int pageSize);

	/**
	 * 计数
	 *
	 * @param name
	 * @return
	 */
	int count4Page(@Param("name") String name, @Param("template") int template);

	/**
	 * 获取全部进行中的项目
	 *
	 * @return
	 */
	List<ProjectEntity> findAllStart();

	/**
	 * 查找最新更新项目
	 * @param date
	 * @return
	 */
	List<ProjectEntity> findNewModified(@Param("date") Date date);

	/**
	 * 项目id列表获取项目
	 * @param projectIds
	 * @return
	 */
	List<ProjectEntity> findByProjectIds(@Param("projectIds") List<String> projectIds);

	/**
	 * 更新贝斯开关
	 * @param projectId
	 * @param openBs
	 * @return
	 */
	int updateOpenBs(@Param("projectId") String projectId,
					 @Param("openBs") int openBs);

}
