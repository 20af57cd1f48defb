/*
 * Runtime annotation for types, carrying one required string value that is read by reflection.
 */
package cn.com.talrevex.creditsclub.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface PlaywayInstance {
	
	String value();
}
