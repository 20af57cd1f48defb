package cn.com.talrevex.creditsclub.sdk.playway.assist;

import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.playway.base.PlaywayCommonConfig;

/**
 * 协助做事的玩法实现
 */
public abstract class AssistPlaywayInstance {

    /**
     * 配置接口,可以通过配置对象声明项目的配置内容，包括配置操作动作的显示名称和参与限制参数
     */
    public void config(AssistConfig config) {

    }


    /**
     * 新增一个协助事项
     *
     * @return 状态码和消息文案
     */
    public abstract Object createItem(UserRequestContext context, AssistUserRequestApi api);


    /**
     * 进行协助
     * @return 状态码和消息文案
     */
    public abstract Object doAssist(Long assistItemId, UserRequestContext context, AssistUserRequestApi api);


    /**
     * 项目配置参数的描述类
     */
    public static class AssistConfig extends PlaywayCommonConfig<AssistConfig> {

    }


}
