/*
 * Runtime method annotation whose only setting is a lock expiry in seconds, read by reflection on
 * methods.
 */
package cn.com.talrevex.creditsclub.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface UserConcurrentLock {
	
	/** 锁过期时间（秒），默认3秒过期 */
	int expireSeconds() default 3;
}
