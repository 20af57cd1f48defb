package cn.com.talrevex.creditsclub.core.playways.base.dao;

import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectHistoryEntity;

import java.util.List;
import java.util.Map;

/**
 * 项目history的DAO
 *
 */
public interface ProjectHistoryDao {
	/**
	 * 插入一条信息
	 *
	 * @param entity
	 */
	void insert(ProjectHistoryEntity entity);

	/**
	 * 项目列表
	 *
	 * @param params
	 * @return
	 */
	List<ProjectHistoryEntity> findList(Map<String, String> params);

}
