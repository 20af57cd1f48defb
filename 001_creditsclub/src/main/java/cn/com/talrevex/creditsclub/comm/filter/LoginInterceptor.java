package cn.com.talrevex.creditsclub.comm.filter;

import cn.com.talrevex.creditsclub.comm.util.RequestCookieLocal;
import cn.com.talrevex.creditsclub.core.annotation.UnloginAccess;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.core.project.tool.UserFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 用户登录拦截器: binds the user from the cookies to the request thread.
 * A request without a user goes on with none set; handlers answer for that themselves.
 */
@Component
public class LoginInterceptor implements HandlerInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(LoginInterceptor.class);

    @Autowired
    private UserFactory userFactory;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // true means the request was limited
        if (RequestCookieLocal.setThreadLocallyAndLimitQps(request, response)) {
            return false;
        }
        RequestLocal.removeUser();
        if (handler instanceof HandlerMethod && ((HandlerMethod) handler).hasMethodAnnotation(UnloginAccess.class)) {
            return true;
        }
        try {
            RequestLocal.setUser(userFactory.parseUserCookie(request));
        } catch (Exception e) {
            LOGGER.debug("no user, uri={}", request.getRequestURI());
        }
        return true;
    }
}
