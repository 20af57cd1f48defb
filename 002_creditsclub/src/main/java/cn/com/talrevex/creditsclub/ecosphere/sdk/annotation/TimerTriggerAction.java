package cn.com.talrevex.creditsclub.ecosphere.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定时器触发类型
 * 在此注解标注的方法内只能变更积分数量
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface TimerTriggerAction {

    /**
     * 触发类型
     * @return type
     */
    String value();
}
