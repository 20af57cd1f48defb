package cn.com.talrevex.creditsclub.ecosphere.sdk.annotation;

import cn.com.talrevex.creditsclub.ecosphere.sdk.riskmddata.MarkTypeEnum;
import cn.com.talrevex.creditsclub.ecosphere.sdk.riskmddata.SendPrizeDecisionEnum;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记指定请求能力接入风控<br>
 * 此注解加在玩法实例的请求能力方法上<br>
 * 运行时，风控将自动应用到被标记的请求<br>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface EnableRiskControl {

    /**
     * bizId使用的MD方向
     *
     * @return md方向
     */
    MarkTypeEnum value();

    /**
     * 此方向的实体是否为发奖方向
     */
    SendPrizeDecisionEnum isSPtoRisk();

    /**
     * 此方向的自动拉黑规则
     */
    boolean filterBlack() default false;
}
