/*
 * Runs a preset action in a fixed order, calling the playway's user request API by name: access
 * check, then ticket (counter) check, then the process step. After the access check passes, it
 * puts a CurrentRecordGenerator in a thread-local, so code reached from ticketCheck and process
 * can share one action record id for this request. The record is inserted only when that id is
 * first asked for. The thread-local is cleared in finally, so the generator never outlives the
 * call.
 */
package cn.com.talrevex.creditsclub.core.project.action;

import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ActionRecordEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.ActionRecordService;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.ErrorCode;

import com.alibaba.fastjson.JSONObject;

/**
 * 预设玩法中自带的接口,预设玩法流程统一为  访问权限检查 -> 计数器检查 -> 领取流程
 */
public abstract class PresetAction<P extends Playway<?>> extends AbstractAction<P>{

    /**
     * 构造方法
     */
    public PresetAction(P playway, JSONObject action, Project.CheckLevel level) {
        super(playway, action, level);
    }

    /**
     * Set only inside execute's try block, so get() on this thread returns null before the access
     * check passes and after execute returns.
     */
    public final static ThreadLocal<CurrentRecordGenerator> CurrentRecord = new ThreadLocal<CurrentRecordGenerator>();


    /**
     * 构建当前请求的一条actionRecord，首次获取时才写入
     */
    public static class CurrentRecordGenerator{
        private ProjectRequestContext context;

        private PresetAction<?> action;

        private Long id;

        public CurrentRecordGenerator(PresetAction<?> action,ProjectRequestContext context){
            this.action = action;
            this.context = context;
        }

        /**
         * Inserts at most once per generator: the first call writes a record and caches its id,
         * and later calls return the cached id. If nothing calls this, no record is written.
         */
        public Long getCurrentRecordId(){
        	if(id==null){
        		id = this.action.newActionRecord(context);
        	}
        	return id;
        }
    }

    @Override
    public Object execute(final ProjectRequestContext context) {
    	Object api = getPlayway().getUserRequestApi();

        // 访问权限检查
        boolean check = (boolean) invoke("accessableCheck",api,context);
        // Fails before the thread-local is set, so a rejected request can never create an action
        // record.
        if (!check){
            throw new BizRuntimeException(ErrorCode.ERR_10005,"accessableCheck failed") ;
        }

        try {
            // Set before ticketCheck so ticketCheck and process see the same generator, and
            // therefore the same record id.
            CurrentRecord.set(new CurrentRecordGenerator(this,context));

            check = (boolean) invoke("ticketCheck",api,context);
            if (!check){
                throw new BizRuntimeException(ErrorCode.ERR_10006,"ticketCheck failed");
            }
            // 领取流程
            return invoke("process",api,context);
        } finally {
        	 // Runs even when ticketCheck or process throws, so a pooled thread does not carry
        	 // this request's generator into the next request.
        	 CurrentRecord.remove();
        }
    }

	private Long newActionRecord(ProjectRequestContext context) {
		ActionRecordEntity actionRecord = new ActionRecordEntity();
		actionRecord.setProjectId(context.getProjectId());
		actionRecord.setPlaywayId(context.getPlaywayId());
		actionRecord.setActionId(context.getActionId());
		actionRecord.setUserId(context.getUserId());
		actionRecord.setPlaywayType(this.getPlayway().getType().getType());
		ActionRecordService service = (ActionRecordService) BeanFactory.getBean("actionRecordService");
		service.insert(actionRecord);
        // Returns whatever id the entity holds after insert; the cached id in the generator
        // depends on insert filling it in.
        return actionRecord.getId();
    }
}
