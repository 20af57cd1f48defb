/*
 * Base for invite playway logic. Subclasses implement generating an invite code and accepting one,
 * given the request context and the invite API. The config method does nothing and can be
 * overridden, and InviteConfig adds a switch for inviting oneself.
 */
package cn.com.talrevex.creditsclub.playway.invite;

import cn.com.talrevex.creditsclub.UserRequestContext;
import cn.com.talrevex.creditsclub.playway.base.PlaywayCommonConfig;

public abstract class InvitePlaywayInstance {

    public void config(InviteConfig config) {

    }


    public abstract Object genInviteCode(UserRequestContext mdc, InviteUserRequestApi api);

    public abstract Object acceptInvite(String genInviteCode, UserRequestContext mdc, InviteUserRequestApi api);

    public static class InviteConfig extends PlaywayCommonConfig<InviteConfig> {
        /**
         * Starts false and stays false unless setAllowInviteSelf(true) is called.
         */
        protected boolean allowInviteSelf = false;

        /**
         * Returns this, so calls can be chained.
         */
        public InviteConfig setAllowInviteSelf(boolean allowInviteSelf) {
            this.allowInviteSelf = allowInviteSelf;
            return this;
        }

        public boolean isAllowInviteSelf() {
            return allowInviteSelf;
        }
    }
}
