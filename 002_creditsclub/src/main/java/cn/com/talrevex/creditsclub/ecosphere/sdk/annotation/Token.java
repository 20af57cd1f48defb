/*
 * Runtime method annotation carrying the put key used when a token is generated; the value
 * defaults to the empty string.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Token {

    /**
     * 默认使用 SERIAL_NO
     *
     * @return 生成token时的put key
     */
    String value() default "";
}
