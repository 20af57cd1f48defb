/*
 * Lets several servers share scheduled jobs through one stored row per task name. isInvoke creates
 * the row on first use, then tries to claim it through start. A claim succeeds only when the DAO
 * update changes at least one row, and end marks the task finished. isInvoke attempts a claim only
 * while the stored execute flag is 0, so a task whose row keeps a nonzero flag is never started
 * again.
 */
package cn.com.talrevex.creditsclub.comm.job.service;

import cn.com.talrevex.creditsclub.comm.job.dao.ScheduleClusterDao;
import cn.com.talrevex.creditsclub.comm.job.entity.ScheduleClusterEntity;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ScheduleService {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(ScheduleService.class);
	
	@Autowired
	private ScheduleClusterDao scheduleClusterDao;
	
	/**
	 * 启动任务：如果定时任务正在执行则返回false,否则返回true
	 * 
	 * @param taskName
	 * @return
	 */
	public boolean isInvoke(String taskName) {
		// Stays false when the row shows a run in progress or when start's update changes no row.
		boolean isValid = false;
		// 通过taskName查询ScheduleClusterEntity对象
		ScheduleClusterEntity scheduleCluster = scheduleClusterDao.selectByTaskName(taskName);
		String executeIp = null;
		try {
			executeIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			// The IP then stays null, and that null is still saved and passed to start.
			LOGGER.warn("获取当前服务器IP异常");
		}
		// A new row is saved with execute 0 and version 0. The in-memory entity, not a reloaded
		// row, then supplies version 0 to start.
		if (scheduleCluster == null) {
			scheduleCluster = new ScheduleClusterEntity();
			scheduleCluster.setTaskName(taskName);
			scheduleCluster.setExecute(0);
			scheduleCluster.setExecuteIp(executeIp);
			scheduleCluster.setVersion(0);
			scheduleCluster.setCreateBy("scheduler");
			scheduleClusterDao.save(scheduleCluster);
		}
		int execute = scheduleCluster.getExecute();
		if(execute==0) {
			// 如果执行指定为为0则应该是任务结束了
			isValid = start(taskName, scheduleCluster.getVersion(), executeIp);
		}
		return isValid;
	}

	/**
	 * 启动任务:通过修改状态为1和版本号来实现乐观锁
	 * 
	 * @param taskName
	 * @param version
	 * @param executeIp
	 * @return
	 */
	public boolean start(String taskName, int version, String executeIp) {
		ScheduleClusterEntity scheduleCluster = new ScheduleClusterEntity();
		scheduleCluster.setVersion(version);
		scheduleCluster.setExecuteIp(executeIp);
		scheduleCluster.setTaskName(taskName);
		int count = scheduleClusterDao.updateProcessByTaskName(scheduleCluster);
		return count > 0;
	}

	/**
	 * 结束任务
	 * 
	 * @param taskName
	 */
	public void end(String taskName) {
		scheduleClusterDao.updateEndByTaskName(taskName);
	}
	
}
