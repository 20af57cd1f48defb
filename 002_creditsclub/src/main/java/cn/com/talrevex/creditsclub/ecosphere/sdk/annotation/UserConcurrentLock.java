package cn.com.talrevex.creditsclub.ecosphere.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求过程中获取用户级别锁 即同实例同用户下同一个方法的请求只执行一次
 *
 * 使用范围 1.MainAction,CustomRequestAction,TemplatePresetAction中的accessableCheck,process方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface UserConcurrentLock {

	/**
	 * 锁过期时间
     *
	 * @return 默认为3S
	 */
	int expireSeconds() default 3;

}
