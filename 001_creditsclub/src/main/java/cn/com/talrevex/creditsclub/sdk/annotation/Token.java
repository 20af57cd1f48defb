/*
 * Runtime method annotation with one optional string value.
 */
package cn.com.talrevex.creditsclub.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Token {
	
	// Defaults to an empty string, so the annotation can be written bare.
	String value() default "";
	
}
