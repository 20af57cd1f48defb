/*
 * Scheduled job that pays out prizes for one archived leaderboard period. The constructor fixes
 * the project, the archive id and the cron, and pulls three services from BeanFactory. Once the
 * inherited run has checked the project and the machine claim, doRun sets a thread-local
 * open-prize context, loads the project and the archive, and passes both to
 * RankingSendPrizeService.doSendPrize.
 */
package cn.com.talrevex.creditsclub.core.playways.base.schedule;

import cn.com.talrevex.creditsclub.core.playways.base.entity.LeaderboardArchiveEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.LeaderboardArchiveService;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingSendPrizeService;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.impl.ProjectOpenPrizeContextImpl;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.core.project.tool.OpenPrizeLocal;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RankingAutoSendPrizeTask extends AbstractTask {

  private static final Logger LOGGER= LoggerFactory.getLogger(RankingAutoSendPrizeTask.class);


  /**
   * 排行榜归档服务
   */
  private LeaderboardArchiveService leaderboardArchiveService;
  /**
   * 排行榜发奖服务
   */
  private RankingSendPrizeService rankingSendPrizeService;
  /**
   * 工厂服务
   */
  private ProjectFactory projectFactory;


  private String projectId;

  /**
   * Id of the leaderboard archive whose prizes this task sends; it is also part of ukId.
   */
  private Long archiveId;

  private String cronExpression;

  @Override
  public String getCron() {
    return cronExpression;
  }

  @Override
  public String ukId() {
    // Keyed by project and archive, so each archive of a project gets its own schedule.
    // Registering the same pair again cancels the earlier schedule.
    return "task00001_ranking_send_prize_"+projectId+"_"+archiveId;
  }

  @Override
  public String getProjectId() {
    return projectId;
  }

  public RankingAutoSendPrizeTask(String projectId,Long archiveId,String cronExpression){
    this.archiveId = archiveId;
    this.cronExpression = cronExpression;
    this.projectId = projectId;
    leaderboardArchiveService = (LeaderboardArchiveService)BeanFactory.getBean("leaderboardArchiveService");
    rankingSendPrizeService = (RankingSendPrizeService)BeanFactory.getBean("rankingSendPrizeService");
    projectFactory = (ProjectFactory)BeanFactory.getBean("projectFactory");
  }

  @Override
  public void doRun() {
    LOGGER.info("======================排行榜发奖定时任务开始，projectId={}===========================",projectId);
    try{
      //此处是由定时任务触发的，默认设置发奖方式为系统定时任务
      OpenPrizeLocal.setOpenPrizeContext(new ProjectOpenPrizeContextImpl(projectId,"scoring","task"));
      Project project = projectFactory.getProject(projectId);
      LeaderboardArchiveEntity entity = leaderboardArchiveService.findById(archiveId);
      if(entity!=null){
        rankingSendPrizeService.doSendPrize(project,entity);
      }else{
        LOGGER.error("排行榜发奖定时任务获取归档表为空,id={}", archiveId);
      }
    }catch(Exception e){
      LOGGER.error("排行榜自动开奖失败,id={}", archiveId,e);
    }finally {
      // Cleared in finally so the pooled thread does not carry this context into its next task.
      OpenPrizeLocal.removeOpenPrizeContext();
    }
    LOGGER.info("======================排行榜发奖定时任务结束，projectId={}===========================",projectId);
  }
}
