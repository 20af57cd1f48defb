/*
 * Provides the shared base for a playway. It holds the project, id, type and configuration, swaps
 * a Gitlab code reference in the configuration for the fetched source, and turns annotated methods
 * of a code object into request actions and timer tasks. The short constructor only resolves the
 * code and looks up the transaction manager. The longer one then takes or compiles the instance
 * and scans its public methods, filling actionMap and registering timers with the TaskManager.
 * Subclasses supply getParameterValue for wrappers built by addCustomActions. findConfigErrors
 * walks every action, and export returns the configuration as it was passed in.
 */
package cn.com.talrevex.creditsclub.core.playways;

import cn.com.talrevex.creditsclub.core.playways.base.schedule.TaskManager;
import cn.com.talrevex.creditsclub.core.playways.base.service.GitlabCodeService;
import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.ProjectRuntimeException;
import cn.com.talrevex.creditsclub.core.project.action.AbstractDefaultAction;
import cn.com.talrevex.creditsclub.core.project.action.Action;
import cn.com.talrevex.creditsclub.core.project.action.CustomRequestActionWapper;
import cn.com.talrevex.creditsclub.core.project.action.TimerAction;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.core.utils.RequestUtils;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.UserRequestApi;
import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.annotation.CustomRequestAction;
import cn.com.talrevex.creditsclub.sdk.annotation.TimerTriggerAction;
import cn.com.talrevex.wolf.utils.BeanUtils;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

public abstract class AbstractPlayway<M extends Playway<?>> implements Playway<M> {

    private static final Logger LOG = LoggerFactory.getLogger(AbstractPlayway.class);

    private static final String HTTP_SCHEME = "http://";
    private static final String CODE="code";

    /**
     * Owning project, returned by getProject and used for its id and its code compiler.
     */
    protected Project x;
    protected String playwayId;
    protected PlaywayEnum type;
    /**
     * Working configuration; when a code reference is set, its "code" entry holds the fetched
     * Gitlab source instead of the reference.
     */
    protected JSONObject config;
    /**
     * The configuration object exactly as given to the constructor; export returns this one.
     */
    protected JSONObject originConfig;

    /**
     * Actions keyed by id; a later put with the same id replaces the earlier action, so preset
     * actions added by subclasses after super() win over custom ones.
     */
    protected Map<String, Action<M>> actionMap = new HashMap<>();
    protected DataSourceTransactionManager transactionManager;
    protected TaskManager taskManager;

    /**
     * Code object whose annotated methods back the actions; stays null when no instance was given
     * and nothing was compiled.
     */
    private Object playwayInstance;

    public AbstractPlayway(Project x, String playwayId, PlaywayEnum type, JSONObject config) {
        this.x = x;
        this.playwayId = playwayId;
        this.type = type;
        this.originConfig = config;

        //获取gitlab的实时代码替换原始代码
        String code = config.getString(CODE);
        // A blank or missing "code" leaves the configuration unchanged; otherwise the
        // gitlabCodeService bean must exist and return non-blank source, or construction fails.
        if (StringUtils.isNotBlank(code)){
            GitlabCodeService gitlabCodeService = (GitlabCodeService) BeanFactory.getBean("gitlabCodeService");
            if (gitlabCodeService==null){
                throw new ProjectRuntimeException("gitlabCodeService is null");
            }
            String gitlabCode = gitlabCodeService.getCode(code);
            if (StringUtils.isBlank(gitlabCode)){
                throw new ProjectRuntimeException("code is blank:"+code);
            }
            // The fetched source goes into newConfig, and config refers to newConfig while
            // originConfig keeps the reference that was passed in.
            JSONObject newConfig = BeanUtils.copy(config, JSONObject.class);
            newConfig.put(CODE,gitlabCode);
            this.config = newConfig;
        }else{
            this.config = config;
        }

        // Shared with every action built here through the getTransactionManager overrides.
        this.transactionManager = (DataSourceTransactionManager) BeanFactory.getBean("transactionManager");
    }

    public AbstractPlayway(Project x, String playwayId, PlaywayEnum type, JSONObject config, Project.CheckLevel level
            , Object instance) {
        this(x, playwayId, type, config);

        // Read from this.config, so when a Gitlab reference was set, the fetched source is what
        // gets compiled.
        String code = this.config.getString(CODE);

        // A supplied instance is used at any check level; compiling happens only at
        // CheckIncludeCode with non-blank code.
        if (instance != null) {
            playwayInstance = instance;
        } else if (level == Project.CheckLevel.CheckIncludeCode && StringUtils.isNotBlank(code)) {
            playwayInstance = compile(code);
        }

        if (playwayInstance != null) {
            // getMethods returns public methods, inherited ones included, so annotated public
            // methods of superclasses also become actions.
            Method[] methods = playwayInstance.getClass().getMethods();
            for (Method m : methods) {
                //自定义动作
                if (m.isAnnotationPresent(CustomRequestAction.class)) {
                    CustomRequestAction customAction = m.getAnnotation(CustomRequestAction.class);
                    // Keyed by the annotation id; two methods with the same id leave only the one
                    // visited last.
                    actionMap.put(customAction.id(),
                            new AbstractDefaultAction<Playway>(customAction.id(),
                                    customAction.name(), null, this) {

                                /**
                                 * 获取执行方法
                                 *
                                 * @return
                                 */
                                @Override
                                protected Method getExecuteMethod() throws NoSuchMethodException {
                                    return m;
                                }

                                @Override
                                public Object doExecute(ProjectRequestContext context) throws Exception {
                                    // Merge requests are refused unless the annotation allows
                                    // them.
                                    if (context.isMergeRequest() && !customAction.allowMergeRequest()) {
                                        throw new BizRuntimeException("action="+customAction.name()+"不允许使用Merge接口");
                                    }

                                    // Each parameter gets a value chosen by type, and any
                                    // parameter no branch matches is passed as null.
                                    Class<?>[] parameterTypes = m.getParameterTypes();
                                    Object[] params = new Object[parameterTypes.length];
                                    UserRequestApi userRequestApi = getUserRequestApi();
                                    for (int i = 0; i < parameterTypes.length; i++) {
                                        Class<?> parameterType = parameterTypes[i];
                                        Object object = null;
                                        // Matches a parameter declared as UserRequestContext or
                                        // any supertype; a parameter of type Object therefore
                                        // receives the context and never reaches the later
                                        // branches.
                                        if (parameterType.isAssignableFrom(UserRequestContext.class)) {
                                            object = context;
                                        } else if (parameterType.isAssignableFrom(userRequestApi.getClass())) {
                                            object = userRequestApi;
                                        } else if (customAction.requestClassType() != null
                                                && parameterType.isAssignableFrom(customAction.requestClassType())) {
                                            object = RequestUtils.bindingDataWithCheck(context.getHttpRequest(),
                                                    customAction.requestClassType());
                                        }

                                        params[i] = object;
                                    }
                                    // Invoked on the shared instance, so state kept in it is seen
                                    // by every call.
                                    return m.invoke(playwayInstance, params);
                                }

                                /**
                                 * 获取事务管理器
                                 *
                                 * @return
                                 */
                                @Override
                                protected DataSourceTransactionManager getTransactionManager() {
                                    return transactionManager;
                                }
                            }
                    );
                }
                if (m.isAnnotationPresent(TimerTriggerAction.class)) {
                    TimerTriggerAction timerTrigger = m.getAnnotation(TimerTriggerAction.class);
                    // Timers are scheduled only when the project has a non-blank id.
                    if (StringUtils.isNotBlank(this.getProject().getId())) {
                        // Each timer names its method by name only, with the annotation value and
                        // the instance it runs on.
                        getTaskManager().newTask(new TimerAction(this,
                                m.getName(),
                                timerTrigger.value(), playwayInstance));
                    }
                }
            }
        }

    }

    /**
     * Uses getDeclaredMethods, so only methods declared on the object's own class are scanned,
     * whatever their access.
     */
    protected void addCustomActions(Object actionInstance) {
        for (Method m : actionInstance.getClass().getDeclaredMethods()) {
            if (m.isAnnotationPresent(CustomRequestAction.class)) {
                Action action = new CustomRequestActionWapper(actionInstance, m, this, transactionManager) {
                    @Override
                    protected Object getParameterValue(Class clazz) {
                        // Argument values for the wrapped method come from the subclass's
                        // getParameterValue.
                        return AbstractPlayway.this.getParameterValue(clazz);
                    }
                };
                actionMap.put(action.getId(), action);
            }
        }
    }

    /**
     * Maps a parameter type to the value passed to methods wrapped by addCustomActions.
     */
    protected abstract Object getParameterValue(Class clazz);

    @Override
    public String getId() {
        return playwayId;
    }

    @Override
    public PlaywayEnum getType() {
        return type;
    }

    @Override
    public Map<String, Action<M>> getActions() {
        return actionMap;
    }

    @Override
    public Project getProject() {
        return this.x;
    }

    public Object getPlaywayInstance() {
        return playwayInstance;
    }

    /**
     * Compiles source with the project's code compiler and creates one instance, logging the time
     * taken in milliseconds.
     */
    protected Object compile(String code) {
        try {
            long start = System.currentTimeMillis();
            //编译
            Class<?> clazz = this.getProject().getCodeCompiler().compiler(code);
            //实例化代码对象
            Object newInstance = clazz.newInstance();
            long end = System.currentTimeMillis();
            LOG.info("compiler action code {}ms", end - start);
            return newInstance;
        } catch (Exception e) {
            throw new BizRuntimeException("初始化接口[" + this.getId() + "]异常:"+e.getMessage(), e);
        }
    }

    @Override
    public List<String> findConfigErrors(CheckMode checkMode) {
        List<String> errors = new ArrayList();

        // A blank id stops validation at once with that single error.
        if (StringUtils.isBlank(playwayId)) {
            errors.add("玩法ID不能为空");
            return errors;
        }

        if (type == null) {
            errors.add(String.format("玩法[%s]：类型不能为空", new Object[]{playwayId}));
        }

        // Errors reported by each action are appended after the playway's own.
        actionMap.forEach((k,action)->{
            List<String> errorList = action.findConfigErrors(checkMode);
            if (CollectionUtils.isNotEmpty(errorList)) {
                errors.addAll(action.findConfigErrors(checkMode));
            }
        });

        return errors;
    }

    @Override
    public JSONObject export(boolean pureMode) {

        return originConfig;
    }

    protected TaskManager getTaskManager() {
        // Looked up on first use and kept for later calls.
        if (this.taskManager == null) {
            this.taskManager = (TaskManager) BeanFactory.getBean("taskManager");
        }
        return this.taskManager;
    }
}
