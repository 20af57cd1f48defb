/*
 * Advice HttpClientFactoryBean applies to its client, sorted by getOrder.
 */
package cn.com.talrevex.creditsclub.core.project;

import org.aopalliance.intercept.MethodInterceptor;
import org.springframework.core.Ordered;

public interface HttpClientMethodInterceptor extends MethodInterceptor, Ordered {
}
