/*
 * Member-less runtime marker for methods, as placed on the ranking demo's openPrize handler.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.annotation.backend;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface BackendRankingAction {

}
