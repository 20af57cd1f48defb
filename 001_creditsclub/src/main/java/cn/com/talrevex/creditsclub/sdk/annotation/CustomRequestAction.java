package cn.com.talrevex.creditsclub.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CustomRequestAction {
	
	/** 方法ID */
	String id();
	
	/** 方法名描述 */
	String name();
	
	/** 是否允许合并请求  */
	boolean allowMergeRequest() default false;
	
	/** 请求类型 */
	Class<?> requestClassType() default Void.class;
	
}
