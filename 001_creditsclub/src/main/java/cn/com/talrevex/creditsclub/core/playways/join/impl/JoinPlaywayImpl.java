/*
 * Runs a join playway and registers its actions by one of two routes, chosen in the constructor.
 * With no instance object and no "code" in the config, actions come from the config's "actions"
 * array as preset and custom actions. At the CheckIncludeCode level with a JoinPlaywayInstance, a
 * single join action delegates to that instance's doJoin, optionally under a per-user lock. Both
 * routes add the JoinQueryActions set, and any other combination registers no actions in this
 * constructor. getParameterValue supplies this playway and the join request API by class, and both
 * the request API and the JoinService come from BeanFactory.
 */
package cn.com.talrevex.creditsclub.core.playways.join.impl;

import cn.com.talrevex.creditsclub.core.playways.AbstractPlayway;
import cn.com.talrevex.creditsclub.core.playways.PlaywayEnum;
import cn.com.talrevex.creditsclub.core.playways.join.JoinAction;
import cn.com.talrevex.creditsclub.core.playways.join.JoinPlayway;
import cn.com.talrevex.creditsclub.core.playways.join.JoinService;
import cn.com.talrevex.creditsclub.core.playways.join.action.JoinQueryActions;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.action.AbstractDefaultAction;
import cn.com.talrevex.creditsclub.core.project.action.Action;
import cn.com.talrevex.creditsclub.core.project.action.ActionTypeEnum;
import cn.com.talrevex.creditsclub.core.project.action.CustomAction;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.playway.JoinUserRequestApi;
import cn.com.talrevex.creditsclub.sdk.playway.join.JoinPlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.utils.UserLock;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

public class JoinPlaywayImpl extends AbstractPlayway<JoinPlayway> implements JoinPlayway {

    private static final Logger LOG = LoggerFactory.getLogger(JoinPlaywayImpl.class);

    /**
     * Field initializers run after super(...) returns, so this field is still null, and
     * joinPlaywayInstance unset, while the AbstractPlayway constructor runs.
     */
    private JoinService joinService = (JoinService) BeanFactory.getBean("joinService");
    /**
     * Set only on the CheckIncludeCode route; the join action reads it on every call.
     */
    private JoinPlaywayInstance joinPlaywayInstance;

    public JoinPlaywayImpl(Project project, String playwayId, PlaywayEnum type, JSONObject config,
                           Project.CheckLevel level, Object instance) {
        super(project, playwayId, type, config, level, instance);
        // The config-driven route needs both a null instance and no "code" key. Otherwise the next
        // branch registers actions only when the level is CheckIncludeCode and
        // getPlaywayInstance() returns a JoinPlaywayInstance.
        if (instance == null && config.getString("code") == null) {//使用老的方式构造动作
            old(level);
        } else if (level == Project.CheckLevel.CheckIncludeCode && getPlaywayInstance() instanceof JoinPlaywayInstance) {
            this.joinPlaywayInstance = (JoinPlaywayInstance) this.getPlaywayInstance();
            Action joinAction = getJoinAction();
            actionMap.put(joinAction.getId(), joinAction);
            addCustomActions(new JoinQueryActions());
        }
    }


    @Override
    protected Object getParameterValue(Class clazz) {
        // Classes are matched by identity, so a subtype of JoinPlayway or JoinUserRequestApi, like
        // any other class, gets null.
        if (clazz == JoinPlayway.class) {
            return this;
        } else if (clazz == JoinUserRequestApi.class) {
            return getUserRequestApi();
        }
        return null;
    }

    private Action<JoinPlayway> getJoinAction() {
        // Each doExecute builds a fresh JoinConfig and lets the instance fill it, so the lock
        // settings are read on every join rather than fixed when the action is built.
        return new AbstractDefaultAction<JoinPlayway>("join", "join", null, this) {
            @Override
            public Object doExecute(ProjectRequestContext context) {
                JoinPlaywayInstance.JoinConfig config = new JoinPlaywayInstance.JoinConfig();
                JoinPlaywayImpl.this.joinPlaywayInstance.config(config);
                // With the user lock enabled, tryLock on the request context's lock is given the
                // configured expiry time. If it returns false, the call fails with "请稍后再试" (try
                // again later) instead of running doJoin. The finally block releases the lock even
                // when doJoin throws.
                if (config.isUserlockEnable()) {
                    UserLock lock = context.getUserLock();
                    try {
                        boolean get = lock.tryLock(config.getUserlockConcurrentLockExpirTime());
                        if (!get) {
                            throw new BizRuntimeException("请稍后再试");
                        }
                        return JoinPlaywayImpl.this.joinPlaywayInstance.doJoin(context,
                                JoinPlaywayImpl.this.getUserRequestApi());
                    } finally {
                        lock.unlock();
                    }
                } else {
                    return JoinPlaywayImpl.this.joinPlaywayInstance.doJoin(context,
                            JoinPlaywayImpl.this.getUserRequestApi());
                }
            }

            @Override
            protected Method getExecuteMethod() throws NoSuchMethodException {
                // Looks up the public doJoin(UserRequestContext, JoinUserRequestApi) on the
                // instance's runtime class; a class without that signature makes this throw
                // NoSuchMethodException.
                return JoinPlaywayImpl.this.joinPlaywayInstance.getClass()
                        .getMethod("doJoin", UserRequestContext.class, JoinUserRequestApi.class);
            }

            @Override
            protected DataSourceTransactionManager getTransactionManager() {
                return JoinPlaywayImpl.this.transactionManager;
            }
        };
    }

    private void old(Project.CheckLevel level) {
        // Expects the config to hold an "actions" array of JSON objects, each with an integer
        // "type".
        JSONArray actions = this.config.getJSONArray("actions");
        for (Object obj : actions) {
            JSONObject action = (JSONObject) obj;
            // A type mapping to PRESET becomes a JoinAction and CUSTOM becomes a CustomAction.
            // TIMER is skipped here, and any other enum constant throws "Not Found Action Type",
            // aborting construction.
            ActionTypeEnum actionType = ActionTypeEnum.toEnum(action.getIntValue("type"));
            switch (actionType) {
                case PRESET: {
                    Action join = new JoinAction(this, action, level);
                    actionMap.put(join.getId(), join);
                    break;
                }
                case CUSTOM: {
                    Action custom = new CustomAction(this, action, level);
                    actionMap.put(custom.getId(), custom);
                    break;
                }
                case TIMER:
                    break;
                default:
                    throw new BizRuntimeException("Not Found Action Type");
            }
        }
        // Query actions are added after the configured ones, as on the instance-driven route.
        addCustomActions(new JoinQueryActions());
    }


    @Override
    public JoinUserRequestApi getUserRequestApi() {
        // The bean is fetched from BeanFactory on each call rather than held in a field.
        return (JoinUserRequestApi) BeanFactory.getBean("joinUserRequestApi");
    }

    @Override
    public JoinService getJoinService() {
        return joinService;
    }
}
