/*
 * Declares a lucky code game: subclasses may override the no-op config hook and must implement
 * sendoutLuckycode, acting through a LuckycodeUserRequestApi.
 */
package cn.com.talrevex.creditsclub.playway.luckycode;

import cn.com.talrevex.creditsclub.UserRequestContext;
import cn.com.talrevex.creditsclub.playway.base.PlaywayCommonConfig;

public abstract class LuckycodePlaywayInstance {

    public void config(LuckycodeConfig config){}

    public abstract Object sendoutLuckycode(UserRequestContext context,LuckycodeUserRequestApi api);

    public static class LuckycodeConfig extends PlaywayCommonConfig<LuckycodeConfig>{}
}
