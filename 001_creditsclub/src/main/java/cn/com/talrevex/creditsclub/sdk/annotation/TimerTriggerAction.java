/*
 * Runtime method annotation carrying a cron expression string that is read by reflection.
 */
package cn.com.talrevex.creditsclub.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only methods may carry it, and the value has no default, so it must always be given.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface TimerTriggerAction {
	
	/**
	 * CronExpression 用于设置定时器
	 */	
	String value();
	
}
