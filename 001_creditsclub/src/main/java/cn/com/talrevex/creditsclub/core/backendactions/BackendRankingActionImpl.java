/*
 * Runs a ranking prize-sending action written as compiled code: the constructor finds the method
 * on the compiled instance marked with @BackendRankingAction, and execute calls it for one ranking
 * type named in the request. Before the call, the ranking config for that type must be in a
 * sendable state and a Redis lock keyed by the action id must be taken; the ranking config service
 * is then told the run started, succeeded or failed. Method arguments are chosen by their declared
 * types. Services come from BeanFactory on first use and are cached in fields.
 */
package cn.com.talrevex.creditsclub.core.backendactions;

import cn.com.talrevex.creditsclub.core.playways.base.talrevex.TalrevexService;
import cn.com.talrevex.creditsclub.core.playways.base.service.LeaderboardArchiveService;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingConfigService;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingSendPrizeService;
import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectBackendRequestContext;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.core.sdkimpl.backend.RankingTypeImpl;
import cn.com.talrevex.creditsclub.sdk.BackendRankingApi;
import cn.com.talrevex.creditsclub.sdk.BackendRequestContext;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.annotation.backend.BackendRankingAction;
import cn.com.talrevex.creditsclub.sdk.backend.ranking.RankingType;
import cn.com.talrevex.creditsclub.sdk.data.RankingConfigData;
import cn.com.talrevex.creditsclub.sdk.data.SendPrizeStatusEnum;
import cn.com.talrevex.creditsclub.sdk.template.RedisLock;
import cn.com.talrevex.creditsclub.sdk.utils.UserLock;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

/**
 * 后台排行榜action
 */
public class BackendRankingActionImpl extends AbstractBackendAction {

    private static final Logger LOGGER = LoggerFactory.getLogger(BackendRankingActionImpl.class);

    private static final String ANNOTATION_NAME = "@BackendRankingAction";

    private RankingConfigService rankingConfigService = null;

    private RankingSendPrizeService rankingSendPrizeService;

    private LeaderboardArchiveService leaderboardArchiveService;

    /**
     * Looked up by bean name on the first call and kept for later calls.
     */
    private RankingSendPrizeService getRankingSendPrizeService() {
        if (rankingSendPrizeService == null) {
            rankingSendPrizeService = (RankingSendPrizeService) BeanFactory.getBean("rankingSendPrizeService");
        }
        return rankingSendPrizeService;
    }

    public LeaderboardArchiveService getLeaderboardArchiveService() {
        if (leaderboardArchiveService == null) {
            leaderboardArchiveService = (LeaderboardArchiveService) BeanFactory.getBean("leaderboardArchiveService");
        }
        return leaderboardArchiveService;
    }

    /**
     * 方法
     */
    private Method method = null;
    /**
     * action标识
     */
    protected boolean action = true;

    /**
     * 构造函数
     *
     * @param project  活动项目
     * @param actionId actionId
     * @param config   config
     * @param level    level
     */
    public BackendRankingActionImpl(Project project, String actionId, JSONObject config,
                                    Project.CheckLevel level) {
        super(project, actionId, config, BackendActionEnum.RANKING, level);

        // Without a compiled instance the method search is skipped and action keeps its true
        // default.
        if (getActionInstance() == null) {
            return;
        }

        // Only the first annotated method found is kept; getDeclaredMethods returns methods in no
        // particular order, so with several annotated methods the choice is not fixed. Inherited
        // methods are not searched.
        for (Method m : getActionInstance().getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(BackendRankingAction.class)) {
                this.method = m;
                // the annotated method may be private
                m.setAccessible(true);
                break;
            }
        }

        // A compiled class with no annotated method is marked as not an action, which isAction
        // reports.
        if (this.method == null) {
            this.action = false;// 非后台排行榜action
        }
    }

    /**
     * 获取参数
     *
     * @param clazz 参数类型
     * @return 参数实例
     */
    private Object getParameter(Class clazz) {
        if (null == clazz) {
            throw new BizRuntimeException("clazz is null, projectId=" + project.getId() + "actionId=" + actionId);
        }
        // BackendRankingApi is the only extra parameter type served, from the backendRankingApi
        // bean; any other type makes execute fail with this error.
        if (clazz == BackendRankingApi.class) {
            return BeanFactory.getBean("backendRankingApi");
        } else {
            throw new BizRuntimeException("排行榜action不支持传入参数：" + clazz.getName());
        }
    }

    @Override
    public List<String> findConfigErrors(CheckMode checkMode) {
        List<String> errors = super.findConfigErrors(checkMode);

        // A plain text search of the code, so the annotation name appearing anywhere, even in a
        // comment, satisfies it; code lacking it adds one error to those from the base check.
        if (getCode() != null && !getCode().contains(ANNOTATION_NAME)) {
            errors.add(String.format("后台action=[%s]: 缺少注解" + ANNOTATION_NAME, actionId));
        }
        return errors;
    }

    @Override
    public JSONObject export(boolean pureMode) {
        return super.export(pureMode);
    }

    @Override
    public boolean isAction() {
        return action;
    }

    @Override
    public Object execute(BackendRequestContext context) {

        // The ranking type comes from the request's "type" parameter and is passed to every
        // service call and to RankingTypeImpl.
        String type = context.getHttpRequest().getParameter("type");
        if (StringUtils.isBlank(type)) {
            throw new BizRuntimeException("缺少参数type");
        }

        // Checked before the lock is tried, so a missing config or a refused status fails here
        // without touching the lock or the recorded status.
        boolean canSendPrize = canSendPrize(type);
        if (!canSendPrize) {
            throw new BizRuntimeException("正在开奖或已开完奖");
        }
        // 抢锁
        UserLock userLock = getUserLock();
        boolean locked = false;
        try {
            if (userLock.tryLock(5)) { //间隔5秒，防止误操作
                locked = true;
                // The start is recorded before the action runs; success is recorded only after
                // invoke returns without throwing.
                getRankingConfigService().startSendPrize(project.getId(), type);
                Class[] classes = method.getParameterTypes();
                Object[] parameters = new Object[classes.length];
                // Arguments are matched by declared type: either request context type gets the
                // given context, RankingType gets a wrapper of the type string, and anything else
                // goes through getParameter. A method taking (BackendRankingApi, RankingType)
                // receives the backendRankingApi bean and new RankingTypeImpl(type).
                for (int i = 0; i < classes.length; i++) {
                    Class clazz = classes[i];
                    if (clazz == BackendRequestContext.class || clazz == ProjectBackendRequestContext.class) {
                        parameters[i] = context;
                    } else if (clazz == RankingType.class) {
                        parameters[i] = new RankingTypeImpl(type);
                    } else {
                        parameters[i] = getParameter(clazz);
                    }
                }
                // Exceptions from the action arrive wrapped in InvocationTargetException. That
                // wrapper's cause and its message are what get recorded and rethrown.
                getMethod().invoke(getActionInstance(), parameters);
                getRankingConfigService().sendPrizeSuccess(project.getId(), type);
            } else {
                // This exception is caught below with locked still false, so no error status is
                // written for it.
                throw new BizRuntimeException("获取开奖锁失败");
            }

            return true;
        } catch (Exception e) {
            LOGGER.warn("projectId={}, actionId={}", project.getId(), this.getId(), e);
            // Unwraps InvocationTargetException so the action's own exception is recorded and
            // rethrown; other exceptions, such as those from the services, are used as they are.
            Throwable cause = e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
            // An error status is written only when this call holds the lock, so a refused lock
            // leaves the status of another run untouched.
            if (locked) {
                getRankingConfigService().sendPrizeError(project.getId(), type, cause.getMessage());
            }
            throw new BizRuntimeException(cause.getMessage(), cause);
        } finally {
            // Runs on every path; unlock does nothing when the lock was never obtained.
            userLock.unlock();
        }
    }

    @Override
    public Integer getType() {
        return BackendActionEnum.RANKING.getCode();
    }

    @Override
    public DataSourceTransactionManager getTransactionManager() {
        // No transaction manager is provided for ranking actions.
        return null;
    }

    private Method getMethod() {
        return this.method;
    }

    /**
     * 获得开奖锁
     *
     * @return 用户锁
     */
    private UserLock getUserLock() {
        // Each call gets its own lock object holding that call's RedisLock. A second tryLock on
        // the same object before unlock throws instead of waiting.
        return new UserLock() {
            private RedisLock lock;

            private String getKey() {
                // The key depends only on the action id, so all runs of one action share one lock
                // whatever the type parameter.
                return "ul_mop_" + BackendRankingActionImpl.this.getId();
            }

            @Override
            public boolean tryLock(int expireSeconds) {
                if (lock != null) {
                    throw new RuntimeException("can't  tryLock before unlock");
                }

                // The lock lasts expireSeconds; a null from getLock makes tryLock return false.
                lock = TalrevexService.getRedisAtomicClient().getLock(getKey(), expireSeconds);

                return lock != null;
            }

            @Override
            public void unlock() {
                if (lock != null) {
                    lock.unlock();
                    // Clearing the field lets the same object lock again and makes a second unlock
                    // do nothing.
                    lock = null;
                }
            }
        };
    }

    /**
     * 获得排行榜配置服务
     *
     * @return 排行榜配置服务
     */
    private RankingConfigService getRankingConfigService() {
        if (rankingConfigService == null) {
            rankingConfigService = (RankingConfigService) BeanFactory.getBean("rankingConfigService");
        }
        return rankingConfigService;
    }

    /**
     * 能否开奖
     *
     * @param type 类型
     * @return 布尔值
     */
    private boolean canSendPrize(String type) {
        RankingConfigData data = getRankingConfigService().selectRankingConfigByType(project.getId(), type);

        // Sending is allowed only when a config exists for the type and its status is NO or ERROR,
        // so a failed run can be retried while any other status refuses.
        return data != null &&
                (SendPrizeStatusEnum.NO.equals(data.getSendPrize()) || SendPrizeStatusEnum.ERROR.equals(data.getSendPrize()));

    }
}
