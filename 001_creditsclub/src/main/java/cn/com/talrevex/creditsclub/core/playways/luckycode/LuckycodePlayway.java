/*
 * Wraps a lucky-code playway instance as a project playway that offers one action,
 * "sendoutLuckycode". The constructor always looks up the user request API bean. It registers the
 * action only when the check level is CheckIncludeCode and the instance is a
 * LuckycodePlaywayInstance. On each run, the action rebuilds the config from the instance and,
 * when the config enables it, guards the call with a per-user lock. It then hands the request
 * context and the request API to the instance's sendoutLuckycode, under the playway's transaction
 * manager.
 */
package cn.com.talrevex.creditsclub.core.playways.luckycode;

import cn.com.talrevex.creditsclub.core.playways.AbstractPlayway;
import cn.com.talrevex.creditsclub.core.playways.PlaywayEnum;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.action.AbstractDefaultAction;
import cn.com.talrevex.creditsclub.core.project.action.Action;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.playway.luckycode.LuckycodePlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.playway.luckycode.LuckycodeUserRequestApi;
import cn.com.talrevex.creditsclub.sdk.utils.UserLock;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;

import org.springframework.jdbc.datasource.DataSourceTransactionManager;

/**
 * 幸运码玩法，提供发放幸运码的动作
 *
 */
public class LuckycodePlayway extends AbstractPlayway<LuckycodePlayway> {


    /**
     * Assigned only when the constructor's check-level and type test passes; otherwise it stays
     * null and no action that reads it is registered.
     */
    private LuckycodePlaywayInstance luckycodePlaywayInstance;
    private LuckycodeUserRequestApi luckycodeUserRequestApi;

    public LuckycodePlayway(Project x, String playwayId, PlaywayEnum type, JSONObject config, Project.CheckLevel checkLevel, Object playwayInstance) {
        super(x, playwayId, type, config, checkLevel, playwayInstance);
        // Fetched on every construction regardless of check level, so getUserRequestApi and
        // getParameterValue return it even when no action is registered.
        luckycodeUserRequestApi = (LuckycodeUserRequestApi) BeanFactory.getBean("luckycodeUserRequestApi");
        if(checkLevel == Project.CheckLevel.CheckIncludeCode && getPlaywayInstance() instanceof LuckycodePlaywayInstance) {
            // Must be assigned before the action runs, because the action's doExecute,
            // getExecuteMethod and getConfig all read this field.
            luckycodePlaywayInstance = (LuckycodePlaywayInstance) getPlaywayInstance();
            Action sendoutAction = getSendoutLuckycodeAction();
            // The action is keyed by its id, "sendoutLuckycode", so a caller looks it up by that
            // string.
            actionMap.put(sendoutAction.getId(), sendoutAction);
        }
    }

    @Override
    protected Object getParameterValue(Class clazz) {
        // Matches by exact class identity, so a subclass or an interface of these types gets null.
        if(clazz == LuckycodePlayway.class) {
            return LuckycodePlayway.this;
        } else if(clazz == LuckycodeUserRequestApi.class) {
            return getUserRequestApi();
        } else {
            return null;
        }
    }

    private Action<LuckycodePlayway> getSendoutLuckycodeAction() {
        return new AbstractDefaultAction<LuckycodePlayway>("sendoutLuckycode", "发放幸运码", null, this) {

            @Override
            public Object doExecute(ProjectRequestContext context) {
                // A fresh config is built on every execution, so whatever the instance sets in
                // config() applies per request.
                LuckycodePlaywayInstance.LuckycodeConfig config = LuckycodePlayway.this.getConfig();
                if (config.isUserlockEnable()) {
                    UserLock lock = context.getUserLock();
                    try {
                        // The lock expiry comes from the config; when another request already
                        // holds this user's lock, tryLock returns false and the caller gets the
                        // "请稍后再试" error.
                        boolean get = lock.tryLock(config.getUserlockConcurrentLockExpirTime());
                        if (get) {
                            return luckycodePlaywayInstance.sendoutLuckycode(context, getUserRequestApi());
                        } else {
                            throw new BizRuntimeException("请稍后再试");
                        }
                    } finally {
                        // Runs whether the send-out returns, throws, or the lock was not obtained.
                        lock.unlock();
                    }
                } else {
                    return luckycodePlaywayInstance.sendoutLuckycode(context, getUserRequestApi());
                }
            }

            @Override
            protected Method getExecuteMethod() throws NoSuchMethodException {
                // Must match the instance's sendoutLuckycode(UserRequestContext,
                // LuckycodeUserRequestApi) exactly; renaming it or changing a parameter type makes
                // getMethod throw NoSuchMethodException.
                return luckycodePlaywayInstance.getClass().getMethod("sendoutLuckycode", UserRequestContext.class, LuckycodeUserRequestApi.class);
            }

            @Override
            protected DataSourceTransactionManager getTransactionManager() {
                // The action runs under the enclosing playway's transaction manager.
                return LuckycodePlayway.this.transactionManager;
            }
        };
    }

    // 获取默认配置
    private LuckycodePlaywayInstance.LuckycodeConfig getConfig() {
        // The instance's config callback fills in an empty config object; values it leaves
        // untouched keep the constructor's defaults.
        LuckycodePlaywayInstance.LuckycodeConfig config = new LuckycodePlaywayInstance.LuckycodeConfig();
        luckycodePlaywayInstance.config(config);
        return config;
    }

    @Override
    public LuckycodeUserRequestApi getUserRequestApi() {
        return luckycodeUserRequestApi;
    }


}
