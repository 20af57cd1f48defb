package cn.com.talrevex.creditsclub.comm.job.dao;

import cn.com.talrevex.creditsclub.comm.job.entity.ScheduleClusterEntity;

import org.apache.ibatis.annotations.Param;

/**
 * Rows keyed by taskName back the claim logic in ScheduleService; selectByTaskName expects at most
 * one row per name.
 */
public interface ScheduleClusterDao {
	
	int save(ScheduleClusterEntity scheduleCluster);

	/**
	 * 通过taskName查询ScheduleClusterEntity对象
	 * 
	 * @param taskName
	 * @return
	 */
	ScheduleClusterEntity selectByTaskName(@Param("taskName") String taskName);
	
	/**
	 * start schedule
	 * @param scheduleCluster
	 * @return
	 */
	int updateProcessByTaskName(ScheduleClusterEntity scheduleCluster);
	
	/**
	 * end schedule
	 * @param taskName
	 * @return
	 */
	int updateEndByTaskName(@Param("taskName") String taskName);
	
}
