/*
 * Exposes the current servlet request to backend ranking code.
 */
package cn.com.talrevex.creditsclub.sdk;

import javax.servlet.http.HttpServletRequest;

/**
 * 后台请求上下文信息
 *
 */
public interface BackendRequestContext {
    HttpServletRequest getHttpRequest();
}
