package cn.com.talrevex.creditsclub.sdk.playway.join;

import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.playway.JoinUserRequestApi;
import cn.com.talrevex.creditsclub.sdk.playway.base.PlaywayCommonConfig;

/**
 * 参与的玩法抽象类
 */
public abstract class JoinPlaywayInstance {

    /**
     * 配置接口,可以通过配置对象声明项目的配置内容，包括配置操作动作的显示名称和参与限制参数
     */
    public void config(JoinConfig config) {

    }


    /**
     * 用户参与
     *
     * @return 参与结果
     */
    public abstract Object doJoin(UserRequestContext context, JoinUserRequestApi api);



    /**
     * 项目配置参数的描述类
     */
    public static class JoinConfig extends PlaywayCommonConfig<JoinConfig> {

    }


}
