/*
 * Turns a method annotated with CustomRequestAction on a given object into an Action. The
 * constructor reads id, name and allowMergeRequest from the annotation and checks that every
 * non-context parameter type resolves through getParameterValue. execute performs the token check
 * outside dev and test, the programmatic transaction and the per-user lock, and rejects merge
 * requests when they are not allowed. It then calls doExecute, which builds the arguments and
 * invokes the method reflectively. It uses the same rollback rules as AbstractDefaultAction and
 * shares its CurrentRecord thread-local.
 */
package cn.com.talrevex.creditsclub.core.project.action;

import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Environment;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.annotation.TokenHandler;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.annotation.CustomRequestAction;
import cn.com.talrevex.creditsclub.sdk.annotation.Token;
import cn.com.talrevex.creditsclub.sdk.annotation.UserConcurrentLock;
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

public abstract class CustomRequestActionWapper implements Action {

    private static Logger LOG = LoggerFactory.getLogger(CustomRequestActionWapper.class);

    /**
     * The object on which actionMethod is invoked.
     */
    private Object action;
    private Method actionMethod;
    private Playway playway;
    private DataSourceTransactionManager transactionManager;
    private String id;
    private String name;
    private boolean allowMergeRequest;


    public CustomRequestActionWapper(Object action, Method actionMethod, Playway playway, DataSourceTransactionManager transactionManager) {
        this.action = action;
        this.actionMethod = actionMethod;
        this.playway = playway;
        this.transactionManager = transactionManager;

        // A method without the CustomRequestAction annotation is rejected at construction.
        if (actionMethod.isAnnotationPresent(CustomRequestAction.class)) {
            CustomRequestAction annotation = actionMethod.getAnnotation(CustomRequestAction.class);
            this.id = annotation.id();
            this.name = annotation.name();
            this.allowMergeRequest = annotation.allowMergeRequest();
            Class[] classes = actionMethod.getParameterTypes();
            for (int i = 0; i < classes.length; i++) {
                // Each parameter other than the two context types must resolve to a non-null
                // value. For example, (UserRequestContext, SomeApi) requires
                // getParameterValue(SomeApi.class) to be non-null. That call runs during this
                // constructor, before any subclass field initializers.
                if (classes[i] != UserRequestContext.class && classes[i] != ProjectRequestContext.class) {
                    Object value = getParameterValue(classes[i]);
                    if (value == null) {
                        throw new RuntimeException("custom action params have error");
                    }
                }
            }
        } else {
            throw new RuntimeException("actionMethod error");
        }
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
        // Wrapped methods carry no type code.
        return null;
    }


    @Override
    public Object execute(ProjectRequestContext context) {
        TransactionStatus status = null;
        Class[] rollbackFor = null;
        Class[] noRollbackFor = null;

        // The token check comes before the transaction and lock, as in AbstractDefaultAction.
        if (!Environment.isDevEnv() && !Environment.isTestEnv() && this.actionMethod.isAnnotationPresent(Token.class)) {
            TokenHandler tokenHandler = (TokenHandler) BeanFactory.getBean("tokenHandler");
            tokenHandler.checkToken(context.getHttpRequest().getParameter("token"), context.getProject().getId());
        }

        // The annotation attributes are copied into a programmatic definition, and the rollback
        // lists are kept for the catch block.
        if (this.actionMethod.isAnnotationPresent(Transactional.class)) {
            Transactional t = this.actionMethod.getAnnotation(Transactional.class);
            DefaultTransactionDefinition def = new DefaultTransactionDefinition();
            def.setIsolationLevel(t.isolation().value());
            def.setReadOnly(t.readOnly());
            def.setTimeout(t.timeout());
            def.setPropagationBehavior(t.propagation().value());
            rollbackFor = t.rollbackFor();
            noRollbackFor = t.noRollbackFor();
            status = transactionManager.getTransaction(def);
        }

        UserLock lock = null;
        try {
            if (this.actionMethod.isAnnotationPresent(UserConcurrentLock.class)) {
                UserConcurrentLock ucl = this.actionMethod.getAnnotation(UserConcurrentLock.class);
                lock = context.getUserLock();
                // If the user lock cannot be obtained within the annotation's expireSeconds, the
                // request is rejected with "please try again later".
                if (!lock.tryLock(ucl.expireSeconds())) {
                    throw new BizRuntimeException("请稍后再试");
                }
            }
            // Shares AbstractDefaultAction's thread-local, so code in the wrapped method can get a
            // lazily created record id.
            AbstractDefaultAction.CurrentRecord.set(new AbstractDefaultAction.CurrentRecordGenerator(context));

            // This check runs after the transaction has begun. Its BizRuntimeException goes
            // through the rollback rules like any other unchecked exception.
            if(context.isMergeRequest() && !this.allowMergeRequest) {
                throw new BizRuntimeException(String.format("action=%s不允许使用Merge接口", this.name));
            }

            return doExecute(context);
        } catch (Throwable e) {
            // Every failure is logged at info level, including business rejections.
            LOG.info("invoke custom action error", e);
            Throwable t = e;
            if (e instanceof InvocationTargetException) {
                InvocationTargetException ite = (InvocationTargetException) e;
                if (ite.getTargetException() != null) {
                    t = ite.getTargetException();
                }
            }
            if (status != null) {
                if (t instanceof RuntimeException || t instanceof Error) {
                    boolean rollback = true;
                    if (noRollbackFor != null) {
                        for (Class c : noRollbackFor) {
                            if (c.isAssignableFrom(t.getClass())) {
                                rollback = false;
                                break;
                            }
                        }
                    }
                    if (rollback) {
                        status.setRollbackOnly();
                    }
                } else {
                    boolean rollback = false;
                    if (rollbackFor != null) {
                        for (Class c : rollbackFor) {
                            if (c.isAssignableFrom(t.getClass())) {
                                rollback = true;
                                break;
                            }
                        }
                    }
                    if (rollback) {
                        status.setRollbackOnly();
                    }
                }

            }
            if (t instanceof BizRuntimeException) {
                throw (BizRuntimeException) t;
            }
            // Non-business failures are replaced by a generic BizRuntimeException without a cause
            // attached; only the log above keeps the original.
            throw new BizRuntimeException("invoke custom action error");
        } finally {
            // The order here is: clear the thread-local, release the lock, then commit. Unlike
            // AbstractDefaultAction, the lock is released before the commit.
            AbstractDefaultAction.CurrentRecord.remove();
            if (lock != null) {
                lock.unlock();
            }
            if (status != null) {
                transactionManager.commit(status);
            }
        }
    }

    /**
     * Either context type receives the request context. Every other parameter is resolved again
     * through getParameterValue on each call. Exceptions thrown by the target arrive wrapped in
     * InvocationTargetException and are unwrapped in execute.
     */
    protected Object doExecute(ProjectRequestContext context) throws Exception {
        Class[] classes = this.actionMethod.getParameterTypes();
        Object[] objects = new Object[classes.length];
        for (int i = 0; i < classes.length; i++) {
            if (classes[i] == UserRequestContext.class || classes[i] == ProjectRequestContext.class) {
                objects[i] = context;
            } else {
                objects[i] = getParameterValue(classes[i]);
            }
        }
        return this.actionMethod.invoke(this.action, objects);
    }

    /**
     * Must return a non-null value for every non-context parameter type of actionMethod, or
     * construction fails.
     */
    abstract protected Object getParameterValue(Class parameterType);

    @Override
    public Playway<?> getPlayway() {
        return playway;
    }

    @Override
    public List<String> findConfigErrors(CheckMode checkMode) {
        // There is no config to validate, so this always returns an empty list.
        return new ArrayList<String>(0);
    }

    @Override
    public JSONObject export(boolean pureMode) {
        return null;
    }
}
