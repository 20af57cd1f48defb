/*
 * Base for actions whose logic lives in Java code supplied by subclasses. execute reads the
 * annotations on the method returned by getExecuteMethod and applies them in a fixed order: a
 * token check outside dev and test, blacklist and risk-rule checks, a programmatic transaction,
 * and a per-user lock. Only then does it call doExecute. For the length of doExecute, a
 * thread-local CurrentRecordGenerator lets code on the same thread lazily get one action record
 * id. Failures are sorted into rollback or not by the Transactional rules, and the transaction is
 * then committed, or rolled back if it was marked. The lock is released last.
 */
package cn.com.talrevex.creditsclub.core.project.action;

import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ActionRecordEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.ActionRecordService;
import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Environment;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.annotation.TokenHandler;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.core.riskmd.RiskMdGeneralApi;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.ErrorCode;
import cn.com.talrevex.creditsclub.sdk.annotation.EnableRiskControl;
import cn.com.talrevex.creditsclub.sdk.annotation.Token;
import cn.com.talrevex.creditsclub.sdk.annotation.UserConcurrentLock;
import cn.com.talrevex.creditsclub.sdk.riskmddata.MarkTypeEnum;
import cn.com.talrevex.creditsclub.sdk.riskmddata.RiskRuleEngineResult;
import cn.com.talrevex.creditsclub.sdk.riskmddata.SendPrizeDecisionEnum;
import cn.com.talrevex.creditsclub.sdk.utils.BlackListServiceApi;
import cn.com.talrevex.creditsclub.sdk.utils.UserLock;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public abstract class AbstractDefaultAction<P extends Playway> implements Action{

    private Logger LOG = LoggerFactory.getLogger(AbstractDefaultAction.class);

    private String id;

    private String name;

    private Integer type;

    private P p;

    public AbstractDefaultAction(String id,String name,Integer type,P p){
        this.id= id;
        this.name=name;
        this.type = type;
        this.p=p;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Integer getType() {
        return this.type;
    }

    @Override
    public P getPlayway() {
        return this.p;
    }

    @Override
    public List<String> findConfigErrors(CheckMode checkMode) {
        // There is no JSON config to validate, so this always returns an empty list.
        return new ArrayList<String>();
    }

    @Override
    public JSONObject export(boolean pureMode) {
        return null;
    }

    @Override
    public Object execute(ProjectRequestContext context) {
        TransactionStatus status=null;
        Class[] rollbackFor=null;
        Class[] noRollbackFor=null;
        Method method=null;
        try {
            // The returned method is only inspected for annotations here; the actual work is done
            // by doExecute.
            method = getExecuteMethod();
        } catch (NoSuchMethodException e) {
            LOG.error("getExecuteMethod error",e);
            throw new BizRuntimeException("NoSuchMethod");
        }
        // The token is read from the "token" request parameter and checked against the project id.
        // A failure here happens before any transaction or lock is taken.
        if (!Environment.isDevEnv() && !Environment.isTestEnv() && method.isAnnotationPresent(Token.class)) {
            TokenHandler tokenHandler = (TokenHandler) BeanFactory.getBean("tokenHandler");
            tokenHandler.checkToken(context.getHttpRequest().getParameter("token"), context.getProject().getId());
        }
        if(method.isAnnotationPresent(EnableRiskControl.class)) {
            EnableRiskControl enableRiskControl = method.getAnnotation(EnableRiskControl.class);

            // 过滤黑名单
            if (enableRiskControl.filterBlack()) {
                BlackListServiceApi blackListServiceApi = BeanFactory.getBean(BlackListServiceApi.class);
                Boolean isBlack = Boolean.FALSE;
                try {
                    // Any failure, including a user id that is not numeric, is logged, and the
                    // user is treated as not blacklisted, so the request goes on.
                    isBlack = blackListServiceApi.findByUserId(Long.valueOf(context.getUserId()));
                } catch (Exception e) {
                    LOG.warn("过滤黑名单失败", e);
                }
                if (isBlack){
                    // A blacklisted user is rejected with ERR_100028 and a generic network-error
                    // message.
                    throw new BizRuntimeException(ErrorCode.ERR_100028, "网络异常!");
                }
            }

            // 定义 isExecuteRisk 参数
            if (enableRiskControl.isSPtoRisk().getType().equals(SendPrizeDecisionEnum.SENDPRIZEGORISK.getType())) {
                context.setValue("isExecuteRisk", true);
            }

            // 标位不为默认值才执行
            if (enableRiskControl.value() != MarkTypeEnum.DEFAULT) {
                // markType is stored in the context before the risk engine is called with that
                // same context.
                context.setValue("markType", enableRiskControl.value().getType());
                RiskMdGeneralApi riskMdGeneralApi = (RiskMdGeneralApi) BeanFactory.getBean("riskMdGeneralApi");
                RiskRuleEngineResult riskResult = riskMdGeneralApi.RiskMdInnerLogExecute(context);
                // A decision type of 0 counts as a risk hit: it is logged with the ids and
                // rejected with ERR_10018 and the engine's copy text. Any other decision lets the
                // request through.
                if (riskResult.getDecision().getType().intValue() == (0)) {
                    LOG.info("命中风控，projectId={}, playwayId={}, actionId={} userId={}, 文案={}", context.getProjectId(), context.getPlaywayId(), context.getActionId(), context.getUserId(), riskResult.getCopy());
                    throw new BizRuntimeException(ErrorCode.ERR_10018, riskResult.getCopy());
                }
            }
        }
        // The @Transactional attributes are applied by hand. Isolation, read-only, timeout and
        // propagation go into the definition, and the rollback lists are kept for the catch block.
        // The transaction starts before the lock is tried, so a lock failure still passes through
        // the rollback logic.
        if(method.isAnnotationPresent(Transactional.class)){
            Transactional t = method.getAnnotation(Transactional.class);
            DefaultTransactionDefinition def = new DefaultTransactionDefinition();
            def.setIsolationLevel(t.isolation().value());
            def.setReadOnly(t.readOnly());
            def.setTimeout(t.timeout());
            def.setPropagationBehavior(t.propagation().value());
            rollbackFor = t.rollbackFor();
            noRollbackFor = t.noRollbackFor();
            status=getTransactionManager().getTransaction(def);
        }

        UserLock lock=null;
        try {
            if(method.isAnnotationPresent(UserConcurrentLock.class)){
                UserConcurrentLock ucl = method.getAnnotation(UserConcurrentLock.class);
                lock = context.getUserLock();
                // tryLock is given the annotation's expireSeconds. If the lock is not obtained,
                // the request is rejected with "please try again later".
                if(!lock.tryLock(ucl.expireSeconds())){
                    throw new BizRuntimeException("请稍后再试");
                }

            }
            // No record row is inserted at this point; a row is only written if something calls
            // getCurrentRecordId during doExecute.
            CurrentRecord.set(new CurrentRecordGenerator(context));
            return doExecute(context);
        } catch (Throwable e){
            Throwable t = e;
            // Unwrapping makes rollback and rethrow decisions use the exception thrown inside the
            // reflected method, not the reflection wrapper.
            if(e instanceof InvocationTargetException){
                InvocationTargetException ite = (InvocationTargetException) e;
                if(ite.getTargetException() != null){
                    t = ite.getTargetException();
                }
            }
            if(status != null){
                // Unchecked exceptions and errors roll back unless they match noRollbackFor;
                // checked exceptions roll back only if they match rollbackFor. For example, an
                // IllegalStateException with noRollbackFor={RuntimeException} gives
                // isAssignableFrom true, so there is no rollback.
                if(t instanceof RuntimeException || t instanceof Error){
                    boolean rollback = true;
                    if(noRollbackFor != null) {
                        for (Class c : noRollbackFor) {
                            if (c.isAssignableFrom(t.getClass())) {
                                rollback = false;
                                break;
                            }
                        }
                    }
                    if(rollback){
                        status.setRollbackOnly();
                    }
                } else {
                    boolean rollback = false;
                    if(rollbackFor != null){
                        for (Class c : rollbackFor) {
                            if (c.isAssignableFrom(t.getClass())) {
                                rollback = true;
                                break;
                            }
                        }
                    }
                    if(rollback){
                        status.setRollbackOnly();
                    }
                }

            }
            // Business errors propagate as they are. Everything else is wrapped in a
            // RuntimeException around the original throwable e, not the unwrapped one.
            if (t instanceof BizRuntimeException) {
                throw (BizRuntimeException)t;
            }
            throw new RuntimeException(e);
        } finally {
            // Clearing the thread-local keeps a pooled thread from carrying this request's
            // generator into the next one.
            CurrentRecord.remove();
            try {
                if(status != null){
                    // Commit runs even after a failure. Spring's commit rolls back a status marked
                    // rollback-only. The nested finally releases the lock even if commit throws.
                    getTransactionManager().commit(status);
                }
            } finally {
                if (lock!=null) {
                    lock.unlock();
                }
            }
        }
    }

    /**
     * Supplies the method whose annotations drive the checks and transaction in execute.
     */
    protected abstract Method getExecuteMethod() throws NoSuchMethodException;

    /**
     * The same manager must both begin and commit the transaction.
     */
    protected abstract DataSourceTransactionManager getTransactionManager();

    /**
     * Runs the action's work after all checks have passed, inside any transaction and lock.
     */
    public abstract Object doExecute(ProjectRequestContext context) throws Exception;

    /**
     * Holds one generator per thread while execute or CustomRequestActionWapper.execute runs.
     */
    public static final ThreadLocal<CurrentRecordGenerator> CurrentRecord = new ThreadLocal<>();

    public static class CurrentRecordGenerator{
        private ProjectRequestContext context;
        private Long id;
        public CurrentRecordGenerator(ProjectRequestContext context){
            this.context = context;
        }
        /**
         * On the first call, inserts an ActionRecordEntity built from the context's project,
         * playway, action and user ids, plus the type of the playway found by playwayId, and
         * caches the generated id. Later calls return the cached id, so one generator inserts at
         * most one row.
         */
        public Long getCurrentRecordId(){
            if(this.id == null){
                ActionRecordEntity actionRecord = new ActionRecordEntity();
                actionRecord.setProjectId(context.getProjectId());
                actionRecord.setPlaywayId(context.getPlaywayId());
                actionRecord.setActionId(context.getActionId());
                actionRecord.setUserId(context.getUserId());
                actionRecord.setPlaywayType(context.getProject().getPlayways().get(context.getPlaywayId()).getType().getType());
                ActionRecordService service = (ActionRecordService) BeanFactory.getBean("actionRecordService");
                service.insert(actionRecord);
                this.id = actionRecord.getId();
            }
            return id;
        }
    }
}
