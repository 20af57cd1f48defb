package cn.com.talrevex.creditsclub.ecosphere.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记玩法对象Class
 * 对象建议继承各类型玩法提供的facade类
 * 如果不方便集成可以实现AbstractPlaywayInstance 后调用标记
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface PlaywayInstance {

    /**
     * 模板类型
     * @return type
     */
    String value();
}
