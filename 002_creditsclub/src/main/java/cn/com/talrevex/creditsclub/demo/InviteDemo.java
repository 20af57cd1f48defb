/*
 * Sample invite playway that allows self-invites in its config, and returns true from both code
 * generation and invite acceptance without calling the API.
 */
package cn.com.talrevex.creditsclub.demo;

import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.playway.invite.InvitePlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.playway.invite.InviteUserRequestApi;

public class InviteDemo extends InvitePlaywayInstance {
	
	@Override
	public void config(InviteConfig config) {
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
