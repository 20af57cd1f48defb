/*
 * Implements the assist playway. When the code instance is an AssistPlaywayInstance, it adds two
 * preset actions: one creates an assist item and one assists another user's item. Both read lock
 * settings from the instance's config on each call, optionally hold the per-user lock, and
 * delegate to the instance with the assist request API. Before an assist, the item is looked up
 * through AssistService and checked. Transactions use the inherited transaction manager through
 * AssistAbstractAction.
 */
package cn.com.talrevex.creditsclub.core.playways.assist;

import cn.com.talrevex.creditsclub.core.playways.AbstractPlayway;
import cn.com.talrevex.creditsclub.core.playways.PlaywayEnum;
import cn.com.talrevex.creditsclub.core.playways.assist.entity.AssistItemEntity;
import cn.com.talrevex.creditsclub.core.playways.assist.service.AssistService;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.action.AbstractDefaultAction;
import cn.com.talrevex.creditsclub.core.project.action.Action;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.ErrorCode;
import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.playway.assist.AssistPlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.playway.assist.AssistUserRequestApi;
import cn.com.talrevex.creditsclub.sdk.playway.base.PlaywayCommonConfig;
import cn.com.talrevex.creditsclub.sdk.utils.UserLock;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

public class AssistPlayway extends AbstractPlayway<AssistPlayway> {

    private static Logger LOG = LoggerFactory.getLogger(AssistPlayway.class);
    private static final String PresetActionCreateItem ="createItem";
    private static final String PresetActionDoAssist ="doAssist";

    @Resource
    private AssistService assistService = (AssistService)BeanFactory.getBean("assistService");
    /**
     * Null unless the instance is an AssistPlaywayInstance and the level is CheckIncludeCode.
     */
    private AssistPlaywayInstance assistPlaywayInstance;

    public AssistPlayway(Project x, String playwayId, PlaywayEnum type, JSONObject config, Project.CheckLevel level, Object instance) {
        super(x, playwayId, type, config, level, instance);

        // Added after super(), so these ids replace any custom action with the same id; another
        // instance type or level adds no preset actions.
        if (level == Project.CheckLevel.CheckIncludeCode && getPlaywayInstance() instanceof AssistPlaywayInstance){
            assistPlaywayInstance = (AssistPlaywayInstance) getPlaywayInstance();

            //创建助力商品的方法
            Action createItemAction = getCreateItemAction();
            actionMap.put(createItemAction.getId(),createItemAction);

            //助力的方法
            Action doAssistAction = getDoAssistAction();
            actionMap.put(doAssistAction.getId(),doAssistAction);

        }
    }

    /**
     * Supplies the playway itself or the assist API to wrapped custom methods; any other type
     * yields null.
     */
    @Override
    protected Object getParameterValue(Class clazz) {
        if (clazz == AssistPlayway.class) {
            return this;
        } else if (clazz == AssistUserRequestApi.class) {
            return getUserRequestApi();
        }
        return null;
    }
    /**
     * Builds a fresh AssistConfig on each call and lets the instance fill it, so config changes in
     * the instance apply per request.
     */
    private  AssistPlaywayInstance.AssistConfig getConfig(){
        AssistPlaywayInstance.AssistConfig config = new AssistPlaywayInstance.AssistConfig();
        assistPlaywayInstance.config(config);
        return config;
    }

    private Action<AssistPlayway> getCreateItemAction(){
        return new AssistAbstractAction(PresetActionCreateItem, "创建助力商品", null, this) {

            @Override
            public Object doExecute(ProjectRequestContext context) {

                PlaywayCommonConfig config  =  getConfig();
                // With user locking enabled, createItem runs only while the caller's lock is held.
                if (config.isUserlockEnable()){
                    UserLock lock = context.getUserLock();
                    try {
                        // tryLock takes the configured expiry time; a false result ends the
                        // request with a retry-later error.
                        boolean get = lock.tryLock(config.getUserlockConcurrentLockExpirTime());
                        if (!get){
                            throw new BizRuntimeException("请稍后再试");
                        }

                        return assistPlaywayInstance.createItem(context, getUserRequestApi());

                    }finally {
                        // Runs whether createItem returned or threw.
                        lock.unlock();
                    }
                }
                return assistPlaywayInstance.createItem(context, getUserRequestApi());
            }


            /**
             * 获取执行方法
             *
             * @return
             */
            @Override
            protected Method getExecuteMethod() throws NoSuchMethodException {

                // Looked up by exact name and parameter types; an instance class without this
                // signature gives NoSuchMethodException.
                return assistPlaywayInstance.getClass().getMethod("createItem", UserRequestContext.class, AssistUserRequestApi.class);
            }
        };
    }

    private Action<AssistPlayway> getDoAssistAction(){
        return new AssistAbstractAction(PresetActionDoAssist, "助力", null, this) {

            @Override
            public Object doExecute(ProjectRequestContext context) {
                // A missing, empty or whitespace-only assistItemId fails with ERR_10019 before any
                // lookup.
                String assistItemIdString = context.getHttpRequest().getParameter("assistItemId");
                if (assistItemIdString==null|| "".equals(assistItemIdString.trim())){
                    throw new BizRuntimeException(ErrorCode.ERR_10019,"assistItemId is required");
                }

                Long assistItemId;
                try{
                    // For example "42" gives 42, while "abc" or " 42" throws NumberFormatException
                    // and is reported as not a number.
                    assistItemId = Long.valueOf(assistItemIdString);
                }catch (NumberFormatException e){
                    throw new BizRuntimeException(ErrorCode.ERR_10019,"assistItemId is not a number");
                }
                // The lookup is scoped to the request's project and playway, so an id from another
                // playway is not found.
                AssistItemEntity assistItem = assistService.findAssistItem(context.getProjectId(), context.getPlaywayId(), assistItemId);
                // A missing or disabled item falls to the else branch and fails with ERR_10019.
                if (assistItem!=null && assistItem.getEnable()){

                    //不能给自己助力，判断前端用户是否等于助力商品上用户
                    if (assistItem.getUserId().equals(context.getUserId())){
                        throw new BizRuntimeException(ErrorCode.ERR_100020,"不能为自己助力");
                    }

                    PlaywayCommonConfig config  =  getConfig();
                    if (config.isUserlockEnable()){

                        UserLock lock = context.getUserLock();
                        try {
                            boolean get = lock.tryLock(config.getUserlockConcurrentLockExpirTime());
                            if (!get){
                                throw new BizRuntimeException("请稍后再试");
                            }
                            return assistPlaywayInstance.doAssist(assistItemId,context,getUserRequestApi());
                        }finally {
                            lock.unlock();
                        }
                    }

                    // With locking disabled the assist runs without any per-user lock.
                    return assistPlaywayInstance.doAssist(assistItemId,context,getUserRequestApi());
                }else{
                    throw new BizRuntimeException(ErrorCode.ERR_10019,"assistItemId is not exist or unable");
                }
            }


            /**
             * 获取执行方法
             *
             * @return
             */
            @Override
            protected Method getExecuteMethod() throws NoSuchMethodException {
                // Matches doAssist taking a Long id, the context and the assist API.
                return assistPlaywayInstance.getClass().getMethod("doAssist", Long.class, UserRequestContext.class, AssistUserRequestApi.class);
            }
        };
    }

    @Override
    public AssistUserRequestApi getUserRequestApi() {
        // Fetched from the bean factory on every call.
        return (AssistUserRequestApi)BeanFactory.getBean("assistUserRequestApi");
    }

    /**
     * Shares the outer playway's transaction manager with both preset actions.
     */
    public abstract class AssistAbstractAction extends AbstractDefaultAction<AssistPlayway>{
        public AssistAbstractAction(String id, String name, Integer type, AssistPlayway assistPlayway) {
            super(id, name, type, assistPlayway);
        }

        @Override
        protected DataSourceTransactionManager getTransactionManager() {
            return transactionManager;
        }
    }



}
