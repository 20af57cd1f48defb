/*
 * Marker annotation with no members, kept at runtime and placed on methods.
 */
package cn.com.talrevex.creditsclub.sdk.annotation.backend;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Its presence alone is the signal, as on the demo's openPrize.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface BackendRankingAction {

}
