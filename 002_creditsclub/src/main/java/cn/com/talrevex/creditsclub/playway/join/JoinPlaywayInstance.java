/*
 * Declares a join game: subclasses may override the no-op config hook and must implement doJoin,
 * which acts for one user request through a JoinUserRequestApi.
 */
package cn.com.talrevex.creditsclub.playway.join;

import cn.com.talrevex.creditsclub.UserRequestContext;
import cn.com.talrevex.creditsclub.playway.JoinUserRequestApi;
import cn.com.talrevex.creditsclub.playway.base.PlaywayCommonConfig;

public abstract class JoinPlaywayInstance {
    public void config(JoinConfig config){}
    public abstract Object doJoin(UserRequestContext context,JoinUserRequestApi api);

    public static class JoinConfig extends PlaywayCommonConfig<JoinConfig>{}

}
