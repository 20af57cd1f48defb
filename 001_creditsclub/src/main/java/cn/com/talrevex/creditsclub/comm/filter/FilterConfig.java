package cn.com.talrevex.creditsclub.comm.filter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Configuration
public class FilterConfig extends WebMvcConfigurerAdapter {
	
	@Autowired
	private LoginInterceptor loginInterceptor;
	
    @Override
	public void addInterceptors(InterceptorRegistry registry) {
    	registry.addInterceptor(loginInterceptor).addPathPatterns("/**/*.**", "/address/**").excludePathPatterns(excludePathUri());
	}
    
    /**
     * Adding a path here exempts it from the login check. Any other matching path still goes
     * through the interceptor.
     */
    private String[] excludePathUri(){
    	return new String[]{"/admin/project","/manager/admin/login","/mobile/autologin"};
    }

}
