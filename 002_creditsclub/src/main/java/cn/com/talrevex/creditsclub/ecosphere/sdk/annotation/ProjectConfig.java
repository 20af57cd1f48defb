package cn.com.talrevex.creditsclub.ecosphere.sdk.annotation;

import cn.com.talrevex.creditsclub.ecosphere.sdk.project.HiddenPlaywayInstance;
import cn.com.talrevex.creditsclub.ecosphere.sdk.project.HiddenSpInstance;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注项目配置
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ProjectConfig {

    /**
     * 提供一个积分类型的枚举
     */
    Class<? extends HiddenSpInstance> enumSP ();

    /**
     * 标注了各类型的Playway
     */
    Class<? extends HiddenPlaywayInstance>[] playways ();

}
