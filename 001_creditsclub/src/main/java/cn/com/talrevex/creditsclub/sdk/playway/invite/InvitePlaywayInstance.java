/*
 * Base class for an invite game. Subclasses implement two steps: generating the caller's invite
 * code, and accepting an invite from a given inviter. Each step receives the request context and
 * an InviteUserRequestApi. The config hook is empty, so subclasses may override it to fill an
 * InviteConfig, which adds a self-invite flag to the common config.
 */
package cn.com.talrevex.creditsclub.sdk.playway.invite;

import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.playway.base.PlaywayCommonConfig;

/**
 * 邀请的玩法接口
 */
public abstract class InvitePlaywayInstance {

    /**
     * 配置接口,可以通过配置对象声明项目的配置内容，包括配置操作动作的显示名称和参与限制参数
     */
    public void config(InviteConfig config) {

    }

    /**
     * 生成自己的邀请码
     */
    public abstract Object genInviteCode(UserRequestContext context, InviteUserRequestApi api);


    /**
     * 接受邀请
     * @return 完成的动作
     */
    public abstract Object acceptInvite(String inviterUserId, UserRequestContext context, InviteUserRequestApi api);





    /**
     * 项目配置参数的描述类
     */
    public static class InviteConfig extends PlaywayCommonConfig<InviteConfig> {

        /**
         * 是否允许邀请自己,默认是false
         */
        protected boolean allowInviteSelf = false;

        /**
         * 设置是否允许邀请自己
         */
        public InviteConfig setAllowInviteSelf(boolean allowInviteSelf) {
            this.allowInviteSelf = allowInviteSelf;
            // Returns this instance so calls can be chained.
            return this;
        }

        public boolean isAllowInviteSelf() {
            return allowInviteSelf;
        }
    }
}
