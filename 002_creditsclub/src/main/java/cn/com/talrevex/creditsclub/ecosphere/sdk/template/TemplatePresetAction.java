package cn.com.talrevex.creditsclub.ecosphere.sdk.template;

import cn.com.talrevex.creditsclub.ecosphere.sdk.UserRequestApi;
import cn.com.talrevex.creditsclub.ecosphere.sdk.UserRequestContext;

/**
 * T fixes which UserRequestApi subtype accessableCheck, ticketCheck and process receive; all three
 * also share the same UserRequestContext.
 */
@Deprecated
public interface TemplatePresetAction<T extends UserRequestApi> {

    /**
     * 判断用户是否可以访问，如该用户是否还可以参与等
     * @param api
     * @param context
     * @return
     */
    boolean accessableCheck(T api, UserRequestContext context);

    /**
     * 符合条件后生成可以参与的参与码、奖品等内容
     * @param api
     * @param context
     * @return
     */
    boolean ticketCheck(T api, UserRequestContext context);

    /**
     * 处理逻辑
     * @param api
     * @param context
     * @return
     */
    Object process(T api, UserRequestContext context);

}
