/*
 * Nightly job that moves a project's leaderboards to their next period. After the inherited run
 * has checked the project and the machine, doRun passes the project id to
 * LeaderboardConfigService.autoSwitchRankingBoard and logs before and after the call.
 */
package cn.com.talrevex.creditsclub.core.playways.base.schedule;

import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.playways.base.service.LeaderboardConfigService;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 排行榜切换周期的定时任务
 */
public class LeaderboardSwitchTask extends AbstractTask {

  private static final Logger LOGGER = LoggerFactory.getLogger(LeaderboardSwitchTask.class);

  /**
   * Fires at midnight every day: second 0, minute 0, hour 0.
   */
  private String cronExpression = "0 0 0 * * ?";

  private Playway playway;

  public LeaderboardSwitchTask(Playway playway){
    this.playway = playway;
  }


  public String getProjectId(){
    return playway.getProject().getId();
  }


  @Override
  public String getCron() {
    return cronExpression;
  }

  @Override
  public String ukId() {
    // One key per project, so each project's switch job is claimed by one machine. Registering it
    // again in TaskManager replaces the earlier schedule.
    return "task00002_ranking_auto_switch_"+playway.getProject().getId();
  }

  @Override
  public void doRun() {
    LOGGER.info("---------排行榜切换期次定时任务开始 project:{}---------",playway.getProject().getId());
    LeaderboardConfigService leaderboardConfigService = BeanFactory.getBean(LeaderboardConfigService.class);
    leaderboardConfigService.autoSwitchRankingBoard(playway.getProject().getId());
    LOGGER.info("---------排行榜切换期次定时任务结束  project:{} ---------",playway.getProject().getId());
  }

}
