package cn.com.talrevex.creditsclub.sdk.annotation;

import cn.com.talrevex.creditsclub.sdk.riskmddata.MarkTypeEnum;
import cn.com.talrevex.creditsclub.sdk.riskmddata.SendPrizeDecisionEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 启用风控
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface EnableRiskControl {

	/** 行为 卡槽 */
	MarkTypeEnum value();
	
	/** 发奖决策 */
	SendPrizeDecisionEnum isSPtoRisk();
	
	/** 筛选黑名单 */
	boolean filterBlack() default false;
}
