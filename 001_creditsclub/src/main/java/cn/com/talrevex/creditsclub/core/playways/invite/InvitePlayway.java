/*
 * Invite playway that registers two actions, genInvite and accept, but only when the project is
 * checked with code included and its instance is an InvitePlaywayInstance. Both actions read a
 * fresh InviteConfig from getConfig, may hold the per-user lock from the request context, and call
 * the instance's hook first. The playway persists anything through InviteService only when that
 * hook returns Boolean true; any other hook result goes back to the caller unchanged.
 * invitePlaywayInstance stays null unless the actions were registered, and getConfig and the
 * action bodies depend on it being set.
 */
package cn.com.talrevex.creditsclub.core.playways.invite;

import cn.com.talrevex.creditsclub.core.playways.AbstractPlayway;
import cn.com.talrevex.creditsclub.core.playways.PlaywayEnum;
import cn.com.talrevex.creditsclub.core.playways.invite.entity.AcceptInviteEntity;
import cn.com.talrevex.creditsclub.core.playways.invite.entity.GenInviteEntity;
import cn.com.talrevex.creditsclub.core.playways.invite.service.InviteService;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.action.AbstractDefaultAction;
import cn.com.talrevex.creditsclub.core.project.action.Action;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.ErrorCode;
import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.playway.invite.InvitePlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.playway.invite.InviteUserRequestApi;
import cn.com.talrevex.creditsclub.sdk.utils.UserLock;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

public class InvitePlayway extends AbstractPlayway<InvitePlayway> {

    private static Logger LOG = LoggerFactory.getLogger(InvitePlayway.class);
    private InvitePlaywayInstance invitePlaywayInstance;

    private InviteService inviteService;

    public InviteService getInviteService() {
        return inviteService;
    }


    public InvitePlayway(Project x, String playwayId, PlaywayEnum type, JSONObject config, Project.CheckLevel level, Object playwayInstance) {
        super(x, playwayId, type, config, level, playwayInstance);

        // Looked up by bean name from BeanFactory, because this class carries no Spring
        // annotations and nothing is injected into it.
        this.inviteService = (InviteService) BeanFactory.getBean("inviteService");

        // check
        if (level == Project.CheckLevel.CheckIncludeCode && getPlaywayInstance() instanceof InvitePlaywayInstance) {
            // Actions exist only at this check level; at other levels, or with another instance
            // type, actionMap gets no invite actions and invitePlaywayInstance stays null.
            invitePlaywayInstance = (InvitePlaywayInstance) getPlaywayInstance();
            //添加action
            // 生成邀请码
            Action genInviteAction = getGenInviteAction();
            actionMap.put(genInviteAction.getId(), genInviteAction);

            Action acceptAction = getAcceptInviteAction();
            actionMap.put(acceptAction.getId(), acceptAction);
        }
    }

    @Override
    protected Object getParameterValue(Class clazz) {
        // Maps a requested type to an object: this playway for InvitePlayway, the request API bean
        // for InviteUserRequestApi, and null for every other type.
        if (clazz == InvitePlayway.class) {
            return this;
        }
        if (clazz == InviteUserRequestApi.class) {
            return getUserRequestApi();
        }
        return null;
    }

    @Override
    public InviteUserRequestApi getUserRequestApi() {
        // Performs a bean lookup on every call; the name matches the InviteUserRequestApiImpl
        // component, whose methods take project, playway and user ids from getContext().
        return (InviteUserRequestApi) BeanFactory.getBean("inviteUserRequestApi");
    }

    /**
     * 获取方案配置
     */
    private InvitePlaywayInstance.InviteConfig getConfig() {
        // Built anew on each call, so a change the instance makes never carries over: self-invites
        // start disallowed, and invitePlaywayInstance.config may switch them on or set the lock
        // options the actions read.
        InvitePlaywayInstance.InviteConfig config = new InvitePlaywayInstance.InviteConfig();
        config.setAllowInviteSelf(false);

        // 由玩法实例调整配置
        invitePlaywayInstance.config(config);
        return config;
    }

    // region action

    /**
     * 生成邀请码
     */
    private Action<InvitePlayway> getGenInviteAction() {
        return new InviteAbstractAction("genInvite", "生成邀请码", null, InvitePlayway.this) {
            @Override
            public Object doExecute(ProjectRequestContext context) {
                Object result = null;
                InvitePlaywayInstance.InviteConfig config = getConfig();

                // With the lock on, only the instance hook runs under it; code generation and
                // storage below happen after the lock is released.
                if (config.isUserlockEnable()) {
                    UserLock lock = context.getUserLock();
                    try {
                        boolean get = lock.tryLock(config.getUserlockConcurrentLockExpirTime());
                        // A busy lock fails at once with a retry message instead of waiting.
                        if (!get) {
                            throw new BizRuntimeException("请稍后再试");
                        }
                        result = invitePlaywayInstance.genInviteCode(context, getUserRequestApi());
                    } finally {
                        lock.unlock();
                    }
                } else {
                    result = invitePlaywayInstance.genInviteCode(context, getUserRequestApi());
                }

                // Boolean true from the hook means a code should be created: a 5-character
                // candidate goes to getOrGenCode, and the code on the returned entity is sent back
                // as a JSON object under the key code.
                if (result instanceof Boolean && (Boolean) result) {
                    // 新生成邀请码
                    //生成邀请码，并且入库
                    String code = getInviteService().genCode(5);
                    GenInviteEntity e = getInviteService().getOrGenCode(context.getProjectId(), context.getPlaywayId(), context.getUserId(), code);

                    JSONObject ret = new JSONObject();
                    ret.put("code", e.getInviteCode());
                    return ret;
                }
                return result;
            }

            @Override
            protected Method getExecuteMethod() throws NoSuchMethodException {
                // Reflection looks up a public genInviteCode(UserRequestContext,
                // InviteUserRequestApi) on the instance's runtime class; getMethod throws
                // NoSuchMethodException if there is none.
                return invitePlaywayInstance.getClass().getMethod("genInviteCode", UserRequestContext.class, InviteUserRequestApi.class);
            }
        };
    }

    /**
     * 接受邀请
     */
    private Action<InvitePlayway> getAcceptInviteAction() {
        return new InviteAbstractAction("accept", "接受邀请", null, InvitePlayway.this) {
            @Override
            protected Method getExecuteMethod() throws NoSuchMethodException {
                return invitePlaywayInstance.getClass().getMethod("acceptInvite", String.class, UserRequestContext.class, InviteUserRequestApi.class);
            }

            @Override
            public Object doExecute(ProjectRequestContext context) throws Exception {
                // The code comes from the inviteCode HTTP parameter; null or whitespace-only
                // values are rejected with ERR_10013 before any lookup.
                String code = context.getHttpRequest().getParameter("inviteCode");
                if (code == null || "".equalsIgnoreCase(code.trim())) {
                    throw new BizRuntimeException(ErrorCode.ERR_10013, "inviteCode 异常");
                }
                // 验证邀请码是否存在
                GenInviteEntity gie = getInviteService().findByCode(context.getProjectId(), code);
                // The code must exist within the current project; this lookup is not narrowed by
                // playway.
                if (gie == null) {
                    throw new BizRuntimeException(ErrorCode.ERR_10013, "inviteCode 异常");
                }

                // 邀请码 是否同一人 (验证)
                InvitePlaywayInstance.InviteConfig config = getConfig();
                // With the default config, a user who owns the code, for example user A accepting
                // A's own code, gets ERR_10014.
                if (!config.isAllowInviteSelf() && gie.getUserId().equals(context.getUserId())) {
                    throw new BizRuntimeException(ErrorCode.ERR_10014, "not allow to invite self");
                }
                // 是否已经接受了邀请
                AcceptInviteEntity aie = getInviteService().findByInvitee(context.getProjectId(), code, context.getUserId());
                // Early duplicate check, made outside any lock; it is repeated under the lock
                // because two requests from the same user can both pass this point.
                if (aie != null) {
                    throw new BizRuntimeException(ErrorCode.ERR_10015, "你已经接受邀请,请勿重复接受");
                }

                Object result = null;
                if (config.isUserlockEnable()) {
                    UserLock lock = context.getUserLock();
                    try {
                        boolean get = lock.tryLock(config.getUserlockConcurrentLockExpirTime());
                        if (!get) {
                            throw new BizRuntimeException("请稍后再试");
                        }
                        if (getInviteService().findByInvitee(context.getProjectId(), code, context.getUserId()) != null) {
                            throw new BizRuntimeException(ErrorCode.ERR_10015, "你已经接受邀请,请勿重复接受");
                        }
                        result = invitePlaywayInstance.acceptInvite(code, context, getUserRequestApi());
                        // In the locked path, a true result is recorded and true is returned while
                        // the lock is still held; any other result falls through and is returned
                        // below after the unlock.
                        if (result instanceof Boolean && (Boolean) result) {
                            getInviteService().acceptInvite(context.getProjectId(), code, context.getUserId());
                            return true;
                        }
                    } finally {
                        lock.unlock();
                    }
                } else {
                    result = invitePlaywayInstance.acceptInvite(code, context, getUserRequestApi());
                }

                // A true result reaches this line only from the unlocked path, because the locked
                // path has already returned true.
                if (result instanceof Boolean && (Boolean) result) {
                    // 校验通过
                    getInviteService().acceptInvite(context.getProjectId(), code, context.getUserId());

                    return true;
                }
                return result;
            }
        };

    }

    /**
     * Inner, non-static class, so each action can return the enclosing playway's
     * transactionManager; both actions here subclass it anonymously.
     */
    public abstract class InviteAbstractAction extends AbstractDefaultAction<InvitePlayway> {

        public InviteAbstractAction(String id, String name, Integer type, InvitePlayway invitePlayway) {
            super(id, name, type, invitePlayway);
        }

        @Override
        protected DataSourceTransactionManager getTransactionManager() {
            return transactionManager;
        }

    }

    // endregion
}
