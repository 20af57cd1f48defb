package cn.com.talrevex.creditsclub.comm.filter;

import cn.com.talrevex.creditsclub.comm.util.RequestCookieLocal;
import cn.com.talrevex.creditsclub.comm.util.Result;
import cn.com.talrevex.creditsclub.core.annotation.UnloginAccess;
import cn.com.talrevex.creditsclub.core.project.impl.TalrevexUserDecrypt;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.core.project.tool.UserFactory;
import cn.com.talrevex.creditsclub.sdk.ErrorCode;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.HandlerMapping;

/**
 * 用户登录拦截器: binds the user to the request thread, a new openBs visitor or the one of the
 * cookies. Actions other than coop ones and the queries of the user's own records get the
 * not-login answer without a user; coop actions, pages, rankings and the address book answer for
 * themselves.
 */
@Component
public class LoginInterceptor implements HandlerInterceptor {

    private static final Logger LOGGER = LoggerFactory.getLogger(LoginInterceptor.class);

    private static final String[] USER_QUERIES = {"/records.query", "/userSpRecords.query", "/credits/queryUnused.query",
        "/getUserSpList.query", "/leaderboardUser.query", "/merge.query"};

    @Autowired
    private UserFactory userFactory;

    @Autowired
    private TalrevexUserDecrypt talrevexUserDecrypt;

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
        // binds a new user for a visitor with the app's appKey and openBs=openbs
        talrevexUserDecrypt.setOpenBsCookie(request, response);
        if (!RequestLocal.isSetUser()) {
            try {
                RequestLocal.setUser(userFactory.parseUserCookie(request));
            } catch (Exception e) {
                LOGGER.debug("no user, uri={}", request.getRequestURI());
            }
        }
        String uri = request.getRequestURI();
        // the "coop" playway and actions whose id starts with "coop_" are called without a user
        Map<?, ?> path = (Map<?, ?>) request.getAttribute(HandlerMapping.URI_TEMPLATE_VARIABLES_ATTRIBUTE);
        boolean coop = path != null && ("coop".equals(path.get("playwayId")) || String.valueOf(path.get("actionId")).startsWith("coop_"));
        if (!RequestLocal.isSetUser() && (uri.endsWith(".do") && !coop || StringUtils.endsWithAny(uri, USER_QUERIES))) {
            response.setContentType("application/json;charset=UTF-8");
            response.getWriter().write(JSONObject.toJSONString(Result.fail(ErrorCode.ERR_10001, "Not Login")));
            return false;
        }
        return true;
    }
}
