/*
 * Acts as a scheduled task that fires on its cron expression and calls one method on
 * invokedObject. That method is found by name (actionId) among methods marked with
 * TimerTriggerAction, and each of its parameters is filled by declared type. The playway sits in
 * TimerLocal for the whole run, and building arguments may put an open-prize context in
 * OpenPrizeLocal. Both are cleared in finally. Any exception, including a missing method, is
 * logged and not rethrown.
 */
package cn.com.talrevex.creditsclub.core.project.action;

import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.playways.base.schedule.AbstractTask;
import cn.com.talrevex.creditsclub.core.project.impl.ProjectOpenPrizeContextImpl;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.core.project.tool.OpenPrizeLocal;
import cn.com.talrevex.creditsclub.core.project.tool.TimerLocal;
import cn.com.talrevex.creditsclub.sdk.ProjectOpenPrizeContext;
import cn.com.talrevex.creditsclub.sdk.TimerApi;
import cn.com.talrevex.creditsclub.sdk.annotation.TimerTriggerAction;
import cn.com.talrevex.creditsclub.sdk.timerapis.JoinTimerApi;
import cn.com.talrevex.creditsclub.sdk.timerapis.LuckycodeTimerApi;
import cn.com.talrevex.creditsclub.sdk.timerapis.RankingTimerApi;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定时接口
 */
public class TimerAction extends AbstractTask {

	private static final Logger LOG = LoggerFactory.getLogger(TimerAction.class);
	
	// cron表达式
	private String cronExpression;
	
	private Playway playway;
	
	private String actionId;
	
	private Object invokedObject;

	public TimerAction(Playway playway, String actionId,
			String cronExpression, Object invokedObject) {
		this.playway = playway;
		this.actionId = actionId;
		this.cronExpression = cronExpression;
		this.invokedObject = invokedObject;
	}

	@Override
	public String getProjectId() {
		return this.playway.getProject().getId();
	}

	@Override
	public String getCron() {
		return this.cronExpression;
	}

	@Override
	public String ukId() {
		// Joins project id, playway id and action id with underscores; for example project "p1",
		// playway "w2" and action "draw" give "p1_w2_draw".
		return this.playway.getProject().getId()+"_"+this.playway.getId()+"_"+this.actionId;
	}

	@Override
	public void doRun() {
		LOG.info("task:{} execute", this.ukId());
		try {
			TimerLocal.setTimerContextPlayway(this.playway);
			Method targetMethod = null;
			// getDeclaredMethods covers only methods declared on the object's own class, not
			// inherited ones. The first annotated method whose name equals actionId is used.
			Method[] methods = this.invokedObject.getClass().getDeclaredMethods();
			for(Method m : methods) {
				if(m.isAnnotationPresent(TimerTriggerAction.class) && m.getName().equals(actionId)) {
					targetMethod= m;
					break;
				}
			}
			// If no method matched, targetMethod is null here; the resulting exception is caught
			// and logged below.
			Class[] classes = targetMethod.getParameterTypes();
			Object[] objects = new Object[classes.length];
			for(int i=0;i<classes.length;i++) {
				objects[i] = getParameterValue(classes[i]);
			}

			// An exception thrown by the target method arrives wrapped in
			// InvocationTargetException and is logged by the catch.
			targetMethod.invoke(this.invokedObject, objects);
		} catch (Exception e) {
			LOG.error("timer run error task="+ukId(),e);
		} finally {
			TimerLocal.removeTimerContextPlayway();
			// Cleared on every run because getParameterValue sets it whenever the target takes a
			// ProjectOpenPrizeContext.
			OpenPrizeLocal.removeOpenPrizeContext();
		}
	}
	
	/**
	 * Matches by exact class equality, so subtypes or interfaces other than those listed get null.
	 * Three APIs are looked up by bean name and JoinTimerApi by type.
	 */
	private Object getParameterValue(Class clazz) {
		
		if(clazz == TimerApi.class) {
			
			return BeanFactory.getBean("timerApi");
		}
		if(clazz == RankingTimerApi.class) {

			return BeanFactory.getBean("rankingTimerApi");
		}
		if(clazz == LuckycodeTimerApi.class) {

			return BeanFactory.getBean("luckycodeTimerApi");
		}
		if(clazz == JoinTimerApi.class) {

			return BeanFactory.getBean(JoinTimerApi.class);
		}

		if(clazz == ProjectOpenPrizeContext.class) {
			// A new context is built for each run, bound to this project, playway and action. It
			// is also stored in OpenPrizeLocal so code reached from the target method can read it.
			ProjectOpenPrizeContext context = new ProjectOpenPrizeContextImpl(this.getProjectId(),
					this.playway.getId(),this.actionId);
			OpenPrizeLocal.setOpenPrizeContext(context);
			return context;
		}

		return null;
	}
}
