package cn.com.talrevex.creditsclub.sdk.annotation;

import cn.com.talrevex.creditsclub.sdk.project.HiddenPlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.project.HiddenSpInstance;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 项目配置注解
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ProjectConfig {
	
	/** 枚举积分 */
	Class<? extends HiddenSpInstance> enumSP();
	
	/** 枚举玩法 */
	Class<? extends HiddenPlaywayInstance>[] playways();
	
}
