/*
 * Gives back-office handlers access to the underlying servlet HTTP request.
 */
package cn.com.talrevex.creditsclub;

import javax.servlet.http.HttpServletRequest;

public interface BackendRequestContext {

    HttpServletRequest getHttpRequest();

}
