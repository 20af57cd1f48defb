/*
 * Receives an async request's outcome: the response text on completion, the exception on failure.
 */
package cn.com.talrevex.creditsclub.sdk.utils;

import cn.com.talrevex.creditsclub.sdk.UserRequestContext;

public interface HttpCallback {

    void completed(UserRequestContext userRequestContext, String response);

    void failed(UserRequestContext userRequestContext, Exception e);

}
