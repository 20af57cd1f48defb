/*
 * Per-request context that ProjectHandler builds with ProjectRequestContextImpl and passes to the
 * action. It adds getters for the project, ip, UA, app id, transfer, user lock, merge and risk
 * flags, mark type and score to the user context.
 */
package cn.com.talrevex.creditsclub.core.project;

import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.utils.UserLock;

import javax.servlet.http.HttpServletRequest;

/**
 * 工程请求上下文
 */
public interface ProjectRequestContext extends UserRequestContext{

    /**
     * 原始消息请求
     */
    @Override
    HttpServletRequest getHttpRequest();

    /**
     * 工程
     */
    Project getProject();

    /**
     * 用户id
     */
    @Override
    String getUserId();

    String getIp();

    String getUA();

    Long getAppId();

    String getTransfer();

    @Override
    String getPartnerUserId();

    UserLock getUserLock();

    boolean isMergeRequest();

    boolean isExecuteRisk();

    String getMarkType();

    Integer getScore();
}
