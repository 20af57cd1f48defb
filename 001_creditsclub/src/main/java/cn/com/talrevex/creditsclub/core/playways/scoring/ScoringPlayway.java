/*
 * Runs a game-scoring playway: it registers "start" and "submit" actions on a
 * ScoringPlaywayInstance and feeds accepted scores into a leaderboard. The constructor takes its
 * services from BeanFactory. When the check level includes code, it registers both actions. If the
 * project also has leaderboard configs, it schedules a LeaderboardSwitchTask and hands the
 * archives from getToTask to addOpenPrizeTask. Submit reads startId and score from the HTTP
 * request, checks them against the stored start record and the repeat-submission rule, and calls
 * the instance's submit under an optional user lock. When that returns Boolean true, it stores the
 * score through ScoringService and updates the ranking. Both actions share the playway's
 * transaction manager through ScoringAbstractAction.
 */
package cn.com.talrevex.creditsclub.core.playways.scoring;

import cn.com.talrevex.creditsclub.core.playways.AbstractPlayway;
import cn.com.talrevex.creditsclub.core.playways.PlaywayEnum;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ActionRecordEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.LeaderboardArchiveEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.LeaderboardConfigEntity;
import cn.com.talrevex.creditsclub.core.playways.base.schedule.LeaderboardSwitchTask;
import cn.com.talrevex.creditsclub.core.playways.base.service.ActionRecordService;
import cn.com.talrevex.creditsclub.core.playways.base.service.LeaderboardArchiveService;
import cn.com.talrevex.creditsclub.core.playways.base.service.LeaderboardConfigService;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingService;
import cn.com.talrevex.creditsclub.core.playways.scoring.service.ScoringService;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.action.AbstractDefaultAction;
import cn.com.talrevex.creditsclub.core.project.action.Action;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.ErrorCode;
import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.playway.scoring.ScoringPlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.playway.scoring.ScoringUserRequestApi;
import cn.com.talrevex.creditsclub.sdk.playway.scoring.StartRecord;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

public class ScoringPlayway extends AbstractPlayway<ScoringPlayway> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ScoringPlayway.class);

    /**
     * These services are looked up by bean name in the constructor, whatever the check level.
     */
    private ScoringService scoringService;
    private ActionRecordService actionRecordService;
    /**
     * Set only when the constructor's check-level and type test passes; the actions and
     * getScoreConfig dereference it.
     */
    private ScoringPlaywayInstance scoringPlaywayInstance;
    private RankingService rankingService;/* 排行榜逻辑 */
    private LeaderboardConfigService leaderboardConfigService;/* 排行榜配置 */
    private LeaderboardArchiveService leaderboardArchiveService;/* 排行榜归档 */

    public ScoringPlayway(Project x, String playwayId, PlaywayEnum type, JSONObject config, Project.CheckLevel checkLevel, Object playwayInstance) {
        super(x, playwayId, type, config, checkLevel, playwayInstance);
        scoringService = (ScoringService) BeanFactory.getBean("scoringService");
        actionRecordService = (ActionRecordService) BeanFactory.getBean("actionRecordService");
        rankingService = (RankingService) BeanFactory.getBean("rankingService");
        leaderboardConfigService = (LeaderboardConfigService) BeanFactory.getBean("leaderboardConfigService");
        leaderboardArchiveService = (LeaderboardArchiveService) BeanFactory.getBean("leaderboardArchiveService");
        if(checkLevel == Project.CheckLevel.CheckIncludeCode && getPlaywayInstance() instanceof ScoringPlaywayInstance) {
            scoringPlaywayInstance = (ScoringPlaywayInstance) getPlaywayInstance();
            Action action = getStartAction();
            actionMap.put(action.getId(), action);
            action = getSubmitAction();
            actionMap.put(action.getId(), action);
            //启动项目后 将创建待开奖的归档-新建到待开奖定时任务中
            if (getPlaywayInstance() != null && !StringUtils.isBlank(getProject().getId())) {
                // The leaderboard setup runs only when the project has at least one leaderboard
                // config; a count of zero schedules nothing and queues no archives.
                int leaderboardCounts = leaderboardConfigService.counts(x.getId());
                if (leaderboardCounts > 0) {
                    getTaskManager().newTask(new LeaderboardSwitchTask(this));
                    // Each archive returned here goes to addOpenPrizeTask; an empty list queues
                    // nothing.
                    List<LeaderboardArchiveEntity> readyOpArchives = leaderboardArchiveService.getToTask(x.getId());
                    for (LeaderboardArchiveEntity readyOpArchive: readyOpArchives) {
                        leaderboardConfigService.addOpenPrizeTask(readyOpArchive);
                    }
                }
            }
        }
    }

    @Override
    protected Object getParameterValue(Class clazz) {
        // Matches by exact class identity; any other class, subclasses included, gets null.
        if(clazz == ScoringPlayway.class) {
            return ScoringPlayway.this;
        } else if(clazz == ScoringUserRequestApi.class) {
            return getUserRequestApi();
        } else {
            return null;
        }
    }

    @Override
    public ScoringUserRequestApi getUserRequestApi() {
        // Looked up from BeanFactory on every call rather than kept in a field.
        return (ScoringUserRequestApi) BeanFactory.getBean("scoringUserRequestApi");
    }

    public ScoringService getScoringService() {
        return scoringService;
    }

    public ActionRecordService getActionRecordService() {
        return actionRecordService;
    }

    // 获取配置
    private ScoringPlaywayInstance.ScoringConfig getScoreConfig() {
        ScoringPlaywayInstance.ScoringConfig config = new ScoringPlaywayInstance.ScoringConfig();
        // The default is false before the instance's config callback runs, so the instance must
        // set it to true to allow more than one submission per startId.
        config.setAllowMultiSubmit(false);
        scoringPlaywayInstance.config(config);
        return config;
    }

    // 开始游戏--->
    private Action<ScoringPlayway> getStartAction() {
        return new ScoringAbstractAction("start", "开始游戏", null, this) {

            @Override
            public Object doExecute(ProjectRequestContext context) {
                // Rebuilt on every call, so lock settings from config() apply per request.
                ScoringPlaywayInstance.ScoringConfig config = getScoreConfig();
                if (config.isUserlockEnable()) {
                    try {
                        // When another request holds this user's lock, the call fails with
                        // ERR_10000; the finally block releases the lock in every case.
                        if (context.getUserLock().tryLock(config.getUserlockConcurrentLockExpirTime())) {
                            return scoringPlaywayInstance.start(context, getPlayway().getUserRequestApi());
                        } else {
                            throw new BizRuntimeException(ErrorCode.ERR_10000, "你的操作过于频繁，请稍后再试");
                        }
                    } finally {
                        context.getUserLock().unlock();
                    }
                } else {
                    return scoringPlaywayInstance.start(context, getPlayway().getUserRequestApi());
                }
            }

            @Override
            protected Method getExecuteMethod() throws NoSuchMethodException {
                // Must match the instance's start(UserRequestContext, ScoringUserRequestApi)
                // exactly, or getMethod throws NoSuchMethodException.
                return scoringPlaywayInstance.getClass().getMethod("start", UserRequestContext.class, ScoringUserRequestApi.class);
            }
        };
    }

    // 提交分数--->
    private Action<ScoringPlayway> getSubmitAction() {
        return new ScoringAbstractAction("submit", "提交分数", null, this) {

            @Override
            public Object doExecute(ProjectRequestContext context) {
                Long startId = null;
                String startIdString = context.getHttpRequest().getParameter("startId"); //startId
                // An absent or blank startId leaves startId null, and the start-record check
                // further down then rejects it. The untrimmed string is what gets parsed, so " 12"
                // passes this test, but Long.valueOf throws on it and the caller gets "startId
                // 异常".
                if (startIdString != null && !"".equalsIgnoreCase(startIdString.trim())) {
                    try {
                        startId = Long.valueOf(startIdString);
                    } catch (RuntimeException e) {
                        throw new BizRuntimeException(ErrorCode.ERR_10000 , "startId 异常");
                    }
                }

                Integer score = null;
                String scoreString = context.getHttpRequest().getParameter("score");//score
                // A missing score stays null and is rejected by the range check further down. A
                // value outside int range, such as "3000000000", makes Integer.valueOf throw,
                // which becomes "score 异常".
                if (scoreString != null && !"".equalsIgnoreCase(scoreString.trim())) {
                    try {
                        score = Integer.valueOf(scoreString);
                    } catch (RuntimeException e) {
                        throw new BizRuntimeException(ErrorCode.ERR_10000, "score 异常");
                    }
                }

                // 未配置排行榜时分数上限更小
                LeaderboardConfigEntity leaderboardConfigEntity = leaderboardConfigService.findByProjectId(ScoringPlayway.this.getProject().getId());
                if (leaderboardConfigEntity == null) {
                    // Without a leaderboard config, scores must lie in 0..8223372: for example,
                    // 500 passes and 9000000 is rejected.
                    if (score == null || score < 0 || score > 8223372) {
                        throw new BizRuntimeException(ErrorCode.ERR_10000, "score 异常");
                    }
                } else {
                    // With a config, only null and negative scores fail, since every Integer is at
                    // most Integer.MAX_VALUE.
                    if (score == null || score < 0 || score > Integer.MAX_VALUE) {
                        throw new BizRuntimeException(ErrorCode.ERR_10000, "score 异常");
                    }
                }
                ScoringPlaywayInstance.ScoringConfig config = getScoreConfig();
                // Looks up the start record by the project id and the parsed startId, which may be
                // null.
                final ActionRecordEntity start = getPlayway().getActionRecordService().find(getPlayway().getProject().getId(), startId);


                // The start record must exist and belong to this playway and this user; both ids
                // are compared case-insensitively.
                if (start == null || !start.getPlaywayId().equalsIgnoreCase(getPlayway().getId()) || !start.getUserId().equalsIgnoreCase(context.getUserId())) {
                    throw new BizRuntimeException(ErrorCode.ERR_10000, "startId 异常");
                }

                if (config.isAllowMultiSubmit() == false) {
                    // Any earlier submission recorded for this startId blocks another one while
                    // multi-submit is off.
                    int times = getPlayway().getScoringService().countTimes(startId);
                    if(times > 0) {
                        throw new BizRuntimeException(ErrorCode.ERR_10000, "无法重复提交分数");
                    }
                }
                // Exposes only the id, extra data and creation time of the stored start record to
                // the instance's submit.
                StartRecord startRecord = new StartRecord() {
                        @Override
                        public Long getStartId() {
                            return start.getId();
                        }

                        @Override
                        public String getExtra() {
                            return start.getExtra();
                        }

                        @Override
                        public Date getGmtCreate() {
                            return start.getGmtCreate();
                        }
                };

                Object result;
                // When locking is enabled, the instance's submit and the first ranking update both
                // run while the user's lock is held.
                if (config.isUserlockEnable()) {
                    try {
                        if (context.getUserLock().tryLock(config.getUserlockConcurrentLockExpirTime())) {
                            result = scoringPlaywayInstance.submit(startRecord, score, context, getPlayway().getUserRequestApi());
                            // 更新排行榜
                            updateRank(leaderboardConfigEntity, context.getUserId());
                        } else {
                            throw new BizRuntimeException(ErrorCode.ERR_10000, "你的操作过于频繁，请稍后再试");
                        }
                    } finally {
                        context.getUserLock().unlock();
                    }
                } else {
                    result = scoringPlaywayInstance.submit(startRecord, score, context, getPlayway().getUserRequestApi());
                    // 更新排行榜
                    updateRank(leaderboardConfigEntity, context.getUserId());
                }
                // Only Boolean true leads to storing the score; false, null or any other object is
                // returned unchanged, and no score row is written.
                if (result instanceof Boolean && (Boolean)result == true) {
                    // Stores the validated score tied to its startId.
                    long submitId = getScoringService().submit(startId, context.getProjectId(), context.getPlaywayId(), context.getUserId(), score);
                    // updateRank reads the score from the context, as after ScoringUserRequestApi.submitScore
                    context.setValue("score", score);
                    // 更新排行榜
                    updateRank(leaderboardConfigEntity, context.getUserId());
                    // On success the caller receives the stored submission's id rather than the
                    // instance's result.
                    return submitId;
                } else {
                    return result;
                }
            }

            @Override
            protected Method getExecuteMethod() throws NoSuchMethodException {
                // The int.class parameter means the instance's submit must take a primitive int
                // score, not an Integer.
                return scoringPlaywayInstance.getClass().getMethod("submit", StartRecord.class, int.class, UserRequestContext.class, ScoringUserRequestApi.class);
            }
        };
    }


    /**
     * 给了默认数据库事务
     */
    public abstract class ScoringAbstractAction extends AbstractDefaultAction<ScoringPlayway> {
        /**
         * Both actions pass null as the type.
         */
        public ScoringAbstractAction(String id, String name, Integer type, ScoringPlayway scoringPlayway) {
            super(id, name, type, scoringPlayway);
        }

        @Override
        protected DataSourceTransactionManager getTransactionManager() {
            // Every action built on this class runs under the playway's transaction manager.
            return ScoringPlayway.this.transactionManager;
        }
    }

    /**
     * 更新游戏排行榜
     *
     * @param leaderboardConfigEntity
     * @param userId
     */
    private void updateRank(LeaderboardConfigEntity leaderboardConfigEntity, String userId) {
        // Without a leaderboard config the ranking is left alone.
        if (leaderboardConfigEntity != null) {
            ProjectRequestContext projectRequestContext = RequestLocal.getRequestContext();
            // Reads the score from the current request context and falls back to 0 when none is
            // set, so the ranking is then updated with 0.
            Integer realScore = projectRequestContext.getScore() == null ? 0 : projectRequestContext.getScore().intValue();
            try {
                // Ranking type is chosen from the leaderboard config before updating this user's
                // entry.
                String currentRankingType = leaderboardConfigService.checkArchiveRankingType(leaderboardConfigEntity);
                rankingService.updateRankingNew(x.getId(), currentRankingType, userId, realScore, true);
            } catch (BizRuntimeException e) {
                // A BizRuntimeException from the ranking is logged at info level and swallowed, so
                // the submission's result still returns; any other exception propagates.
                LOGGER.info("排行榜入榜失败 projectId:{} ", x.getId(), e);
            }
        }
    }
}
