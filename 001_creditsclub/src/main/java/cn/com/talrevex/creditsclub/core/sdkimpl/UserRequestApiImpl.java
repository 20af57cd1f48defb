/*
 * Implements UserRequestApi as the Spring bean "userRequestApi", answering each call from the
 * project, user, playway and action held in the request context that RequestLocal returns.
 * Variable lookups and strategy runs go through the project's operator config and strategy maps.
 * Credits tickets are checked and consumed through CreditsService, and the ticket number is stored
 * in the context first. The remaining methods hand out injected services, service beans fetched
 * from BeanFactory at call time, or new helper objects bound to the current context.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl;

import cn.com.talrevex.creditsclub.core.playways.base.service.DirectSendPrizeService;
import cn.com.talrevex.creditsclub.core.playways.base.service.GeoService;
import cn.com.talrevex.creditsclub.core.playways.base.service.LockService;
import cn.com.talrevex.creditsclub.core.playways.base.service.SensitiveWordService;
import cn.com.talrevex.creditsclub.core.playways.base.service.UserDataService;
import cn.com.talrevex.creditsclub.core.playways.base.service.UserSpService;
import cn.com.talrevex.creditsclub.core.playways.credits.CreditsService;
import cn.com.talrevex.creditsclub.core.playways.credits.entity.CreditsRecordEntity;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.action.AbstractDefaultAction;
import cn.com.talrevex.creditsclub.core.project.action.PresetAction;
import cn.com.talrevex.creditsclub.core.project.config.OperationConfig;
import cn.com.talrevex.creditsclub.core.project.strategy.Strategy;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.core.sdkimpl.playway.KeyValueApiMySqlImpl;
import cn.com.talrevex.creditsclub.core.sdkimpl.playway.UserContextImpl;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.LoggerService;
import cn.com.talrevex.creditsclub.sdk.StrategyResult;
import cn.com.talrevex.creditsclub.sdk.UserRequestApi;
import cn.com.talrevex.creditsclub.sdk.data.CreditsRecord;
import cn.com.talrevex.creditsclub.sdk.data.PhoneAreaData;
import cn.com.talrevex.creditsclub.sdk.data.SensitiveWordData;
import cn.com.talrevex.creditsclub.sdk.playway.base.UserContext;
import cn.com.talrevex.creditsclub.sdk.template.DistributedLock;
import cn.com.talrevex.creditsclub.sdk.utils.TalrevexApi;
import cn.com.talrevex.creditsclub.sdk.utils.Field;
import cn.com.talrevex.creditsclub.sdk.utils.KeyValueApi;
import cn.com.talrevex.creditsclub.sdk.utils.NotifyApi;
import cn.com.talrevex.creditsclub.sdk.utils.ProjectApi;
import cn.com.talrevex.creditsclub.sdk.utils.QueryTable;
import cn.com.talrevex.creditsclub.sdk.utils.RankingApi;
import cn.com.talrevex.creditsclub.sdk.utils.UserRelationApi;

import java.util.Optional;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("userRequestApi")
public class UserRequestApiImpl implements UserRequestApi {

    private static final Logger LOGGER = LoggerFactory.getLogger(UserRequestApiImpl.class);

    @Resource
    private CreditsService creditsService;

    @Resource
    private UserSpService userSpService;

    @Resource
    private LoggerService loggerService;

    @Resource
    private RankingApi rankingApi;

    @Resource
    private UserDataService userDataService;

    @Resource
    private TalrevexApi talrevexApi;

    @Resource
    private LockService lockService;


    @Resource
    private UserRelationApi userRelationApi;

    @Resource
    private ProjectApi projectApi;

    @Resource
    private DirectSendPrizeService directSendPrizeService;


    /**
     * The context is fetched again on every use instead of being cached in a field, because this
     * single bean serves all requests.
     */
    protected ProjectRequestContext getContext() {
        return RequestLocal.getRequestContext();
    }

    @Override
    public Integer getIntVariable(String key) {
        // Integer.valueOf throws NumberFormatException when the configured text is not a whole
        // number, for example "10a".
        return Integer.valueOf(getOperationConfig(key).getValue());
    }

    @Override
    public String getStringVariable(String key) {
        return getOperationConfig(key).getValue();
    }

    /**
     * Both a missing key and a present key with a null or empty value are reported with the same
     * BizRuntimeException, so callers never receive a blank value.
     */
    private OperationConfig getOperationConfig(String key) {
        Project project = getContext().getProject();
        OperationConfig config = project.getOperatorConfig().get(key);
        if (config == null || StringUtils.isEmpty(config.getValue())) {
            throw new BizRuntimeException("Not found variable: " + key);
        }
        return config;
    }

    @Override
    public StrategyResult strategyPrize(String strategyId) {
        Project project = getContext().getProject();
        Strategy strategy = project.getStrategy().get(strategyId);
        if (strategy == null) {
            throw new BizRuntimeException("Not found strategyId:" + strategyId);
        }
        return strategy.execute(getContext().getUserId(), getCurrentRecordId(), getContext());
    }

    @Override
    public StrategyResult sendPrizeWithStrategy(String userId, String strategyId) {
        Project project = getContext().getProject();
        Strategy strategy = project.getStrategy().get(strategyId);
        if (strategy == null) {
            throw new BizRuntimeException("Not found strategyId:" + strategyId);
        }
        return strategy.execute(userId, getCurrentRecordId(), getContext());
    }

    @Override
    public boolean isCreditsTicketUsable(String ticketNum) {
        // 校验时，需要校验数量
        getContext().setValue("ticketNum", ticketNum);
        String key = getContext().getActionId();
        Integer credits = getIntVariable(key);
        CreditsRecordEntity record = creditsService.find(ticketNum);
        // Every condition must hold: the same playway, action and user as the request, a
        // successful state, not yet used, and the expected quantity.
        if (record != null
            && record.getPlaywayId().equals(getContext().getPlaywayId())
            && record.getActionId().equals(getContext().getActionId())
            && record.getState().equals(CreditsRecordEntity.SUCCESS)
            && !record.getUsed()
            && record.getUserId().equals(getContext().getUserId())
            && record.getQuantity().longValue() == credits
            ) {
            return true;
        }
        // An unknown ticket number returns false without logging; only a ticket that exists but
        // fails a check is logged.
        if (record != null) {
            LOGGER.info("验证门票失败, ticketNum={}, projectId={}, credits={}, playwayId={}, actionId={}, " +
                    "state={}, used={}, userId={}", ticketNum, getContext().getProjectId(), credits, getContext()
                    .getPlaywayId(), getContext().getActionId(), record.getState(), record.getUsed(), getContext()
                    .getUserId());
        }
        return false;
    }

    @Override
    public boolean useCreditsTicket(String ticketNum) {
        // The ticket number is stored in the context before use, in the same way as the usability
        // check does.
        getContext().setValue("ticketNum", ticketNum);
        return creditsService.useTicket(ticketNum, getContext().getProjectId(), getContext().getPlaywayId(),
                getContext().getActionId(), getContext().getUserId());
    }

    @Override
    public Optional<CreditsRecord> getCreditsTicket(String ticketNum) {
        CreditsRecordEntity recordEntity = creditsService.find(ticketNum);
        if (recordEntity == null) {
            return Optional.empty();
        }
        return Optional.of(convert(recordEntity));
    }

    /**
     * Copies every field of the entity into a new CreditsRecordImpl, so callers receive the SDK
     * type rather than the persistence entity.
     */
    public CreditsRecord convert(CreditsRecordEntity recordEntity) {
        CreditsRecordImpl creditsRecord = new CreditsRecordImpl();
        creditsRecord.setProjectId(recordEntity.getProjectId());
        creditsRecord.setPlaywayId(recordEntity.getPlaywayId());
        creditsRecord.setActionId(recordEntity.getActionId());
        creditsRecord.setTicketNum(recordEntity.getTicketNum());
        creditsRecord.setBizId(recordEntity.getBizId());
        creditsRecord.setExtra(recordEntity.getExtra());
        creditsRecord.setQuantity(recordEntity.getQuantity());
        creditsRecord.setUserId(recordEntity.getUserId());
        creditsRecord.setState(recordEntity.getState());
        creditsRecord.setUsed(recordEntity.getUsed());
        creditsRecord.setUseSideRecordId(recordEntity.getUseSideRecordId());
        return creditsRecord;
    }

    @Override
    public Long getCurrentRecordId() {
        // The holder in PresetAction is checked before the one in AbstractDefaultAction, so when
        // both are set the PresetAction record wins; null means neither is set.
        if(PresetAction.CurrentRecord.get() != null){
            return PresetAction.CurrentRecord.get().getCurrentRecordId();
        }
        if(AbstractDefaultAction.CurrentRecord.get() != null){
            return AbstractDefaultAction.CurrentRecord.get().getCurrentRecordId();
        }
        return null;
    }

    @Override
    public DistributedLock newLock(String key, int expireSeconds) {
        // Prefixing with the project id keeps lock keys of different projects apart; for project
        // "p1" and key "draw" the lock key is "LK_p1_draw".
        String realKey = "LK_" + getContext().getProjectId() + "_" + key;
        return lockService.newLock(realKey, expireSeconds);
    }

    @Override
    public LoggerService getLoggerService() {
        return this.loggerService;
    }

    @Override
    public RankingApi getRankingApi() {
        return this.rankingApi;
    }

    @Override
    public UserRelationApi getUserRelationApi() {
        return this.userRelationApi;
    }

    @Override
    public UserContext getMyUserContext() {
        // A new UserContextImpl is built on each call and bound to the current request context.
        return new UserContextImpl(getContext().getUserId(), getContext(), userDataService,
                userSpService, directSendPrizeService);
    }

    @Override
    public UserContext getUserContext(String userId) {
        return new UserContextImpl(userId, getContext(), userDataService, userSpService, directSendPrizeService);
    }

    @Override
    public ProjectApi getProjectApi() {
        return this.projectApi;
    }

    @Override
    public TalrevexApi getTalrevexApi() {
        return talrevexApi;
    }

    @Override
    public <T extends Field> QueryTable<T> getTable(String group, Class<T> clazz) {
        return new QueryTableImpl<T>(group, clazz);
    }

    @Override
    public PhoneAreaData queryPhoneAreaData(String phone) {
        // GeoService is looked up from BeanFactory on every call rather than injected; the same
        // holds for the three methods that follow.
        GeoService geoService = BeanFactory.getBean(GeoService.class);
        return geoService.getPhoneData(phone);
    }

    @Override
    public NotifyApi getNotifyApi() {
        return BeanFactory.getBean(NotifyApi.class);
    }

    @Override
    public SensitiveWordData checkContainSenWord(String checkStr) {
        SensitiveWordService sensitiveWordService = BeanFactory.getBean(SensitiveWordService.class);
        return sensitiveWordService.checkContainSenWord(checkStr);
    }

    @Override
    public KeyValueApi getKeyValueApi() {
        return BeanFactory.getBean(KeyValueApiMySqlImpl.class);
    }
}
