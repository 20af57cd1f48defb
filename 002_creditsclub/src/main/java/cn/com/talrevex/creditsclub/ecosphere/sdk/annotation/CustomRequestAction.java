package cn.com.talrevex.creditsclub.ecosphere.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义请求
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CustomRequestAction {

    /**
     * 自定义请求id
     *
     * @return id
     */
    String id();

    /**
     * 自定义请求名称
     *
     * @return 名称
     */
    String name();

    /**
     * 是否允许合并请求
     *
     * @return 是否允许合并请求
     */
    boolean allowMergeRequest() default false;

    /**
     * 快速请求带入类型
     * 仅allowMergeRequest=true时有效
     *
     * @return 请求入参的class type
     */
    Class<?> requestClassType() default Void.class;
}
