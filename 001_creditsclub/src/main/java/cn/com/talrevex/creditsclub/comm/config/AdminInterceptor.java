/*
 * Interceptor for back-office paths whose preHandle returns true, so every matched request goes on
 * to its handler.
 */
package cn.com.talrevex.creditsclub.comm.config;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 *  管理系统拦截器
 *
 */
public class AdminInterceptor extends HandlerInterceptorAdapter{
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
		return true;
	}
}
