/*
 * Registers AdminInterceptor for every path under /manager/, where ** matches sub-paths of any
 * depth. /manager/admin/login is left out, so the login request is not intercepted.
 */
package cn.com.talrevex.creditsclub.comm.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

/**
 *  全局限制
 *
 */
@Configuration
public class WebConfigurer extends WebMvcConfigurerAdapter{

	@Override
    public void addInterceptors(InterceptorRegistry registry) {
		registry.addInterceptor(new AdminInterceptor()).addPathPatterns("/manager/**").excludePathPatterns("/manager/admin/login");
	}
}
