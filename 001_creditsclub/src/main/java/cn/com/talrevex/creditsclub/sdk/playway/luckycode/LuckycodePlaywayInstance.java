/*
 * Base for a lucky-code game: subclasses implement sendoutLuckycode with the request context and
 * LuckycodeUserRequestApi, and may override the empty config hook; LuckycodeConfig adds nothing to
 * the common config.
 */
package cn.com.talrevex.creditsclub.sdk.playway.luckycode;

import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.playway.base.PlaywayCommonConfig;

public abstract class LuckycodePlaywayInstance {

    /**
     * 配置接口,可以通过配置对象声明项目的配置内容，包括配置操作动作的显示名称和参与限制参数
     */
    public void config(LuckycodeConfig config) {

    }

    /**
     * 送出幸运码
     */
    public abstract Object sendoutLuckycode(UserRequestContext context, LuckycodeUserRequestApi api);


    /**
     * 项目配置参数的描述类
     */
    public static class LuckycodeConfig extends PlaywayCommonConfig<LuckycodeConfig> {


    }


}
