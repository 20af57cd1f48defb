/*
 * Extends the project context with per-request data: the servlet request, user and partner ids
 * that are null when not logged in, validated data binding and IP area lookup.
 */
package cn.com.talrevex.creditsclub.sdk;

import cn.com.talrevex.creditsclub.sdk.data.IpAreaData;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求上下文信息
 */
public interface UserRequestContext extends ProjectContext {

    /**
     * Same signature as on BackendRequestContext, though neither interface extends the other.
     */
    HttpServletRequest getHttpRequest();

    /**
     * 用户id
     * 如果当前用户未登陆, 将会返回null
     */
    String getUserId();

    /**
     * 合作方用户id
     * 如果当前用户未登陆, 将会返回null
     *
     */
    String getPartnerUserId();

    /**
     * 绑定请求信息， 并通过hibernate-validator对象校验
     */
    <T> T bindingDataWithCheck(Class<T> clazz);

    /**
     * 获取Ip地址的所属地的信息（归属地运营商等）
     */
    IpAreaData getIpData();
}
