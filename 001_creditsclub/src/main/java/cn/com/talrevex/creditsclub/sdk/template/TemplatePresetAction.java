package cn.com.talrevex.creditsclub.sdk.template;

import cn.com.talrevex.creditsclub.sdk.UserRequestApi;
import cn.com.talrevex.creditsclub.sdk.UserRequestContext;

/**
 * 模板预处理（准入检查/二方权限校验/ticket校验）
 *
 * T:用户请求api例如: GetLuckycodeApi, LuckycodeCardApi
 */
@Deprecated
public interface TemplatePresetAction<T extends UserRequestApi> {
    /**
     * 准入检查
     * true：表示通过。false：表示未通过。
     *
     * @param userRequestApi 用户请求api例如: GetLuckycodeApi, LuckycodeCardApi
     */
    public boolean accessableCheck(T userRequestApi, UserRequestContext context);

    /**
     * 二方权限校验
     * true：表示通过。false：表示未通过。
     *
     * @param userRequestApi 用户请求api例如: GetLuckycodeApi, LuckycodeCardApi
     */
    public boolean ticketCheck(T userRequestApi, UserRequestContext context);

    /**
     * 模板业务处理
     *
     * @param userRequestApi 用户请求api例如: GetLuckycodeApi, LuckycodeCardApi
     */
    public Object process(T userRequestApi, UserRequestContext context);
}
