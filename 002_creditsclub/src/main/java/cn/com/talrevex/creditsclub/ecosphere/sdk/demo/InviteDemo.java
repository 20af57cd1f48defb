/*
 * Sample invite playway. config lets a user accept their own invite code, while genInviteCode and
 * acceptInvite do no work and simply return true.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.demo;

import cn.com.talrevex.creditsclub.ecosphere.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.ecosphere.sdk.playway.invite.InvitePlaywayInstance;
import cn.com.talrevex.creditsclub.ecosphere.sdk.playway.invite.InviteUserRequestApi;

/**
 * 邀请好友类玩法测试实例
 *
 */
public class InviteDemo extends InvitePlaywayInstance {

    /**
     * Hook that receives the invite settings object; only the self-invite flag is changed here.
     */
    @Override
    public void config(InviteConfig config) {
        // 允许接受时在参数中传入自己邀请自己的code
        config.setAllowInviteSelf(true);
    }

    @Override
    public Object genInviteCode(UserRequestContext context, InviteUserRequestApi api) {
        return true;
    }

    @Override
    public Object acceptInvite(String inviteCode, UserRequestContext context, InviteUserRequestApi api) {
        return true;
    }
}
