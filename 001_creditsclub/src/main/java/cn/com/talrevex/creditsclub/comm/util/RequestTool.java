/*
 * Keeps the current request and response in thread-local slots filled by setRequestInThreadLocal,
 * so code without servlet parameters, such as CookieUtil, can reach them; the getters return null
 * on a thread where nothing was set.
 */
package cn.com.talrevex.creditsclub.comm.util;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 当前线程的请求与响应
 */
public class RequestTool {

    private static final ThreadLocal<HttpServletRequest> REQUEST_LOCAL = new ThreadLocal<>();

    private static final ThreadLocal<HttpServletResponse> RESPONSE_LOCAL = new ThreadLocal<>();

    private RequestTool() {
    }

    public static void setRequestInThreadLocal(HttpServletRequest request, HttpServletResponse response) {
        REQUEST_LOCAL.set(request);
        RESPONSE_LOCAL.set(response);
    }

    public static HttpServletRequest getRequest() {
        return REQUEST_LOCAL.get();
    }

    public static HttpServletResponse getResponse() {
        return RESPONSE_LOCAL.get();
    }

    /**
     * 请求参数，每个参数取第一个值
     */
    public static Map<String, String> getRequestParamMap(HttpServletRequest request) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
            String[] values = entry.getValue();
            // A parameter with no values maps to an empty string, so every parameter name appears
            // as a key; for a=1&a=2 the map holds a=1.
            params.put(entry.getKey(), values == null || values.length == 0 ? "" : values[0]);
        }
        return params;
    }
}
