/*
 * Sample lucky-code playway whose only handler returns the string "ok" without touching the
 * context or the API.
 */
package cn.com.talrevex.creditsclub.demo;

import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.playway.luckycode.LuckycodePlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.playway.luckycode.LuckycodeUserRequestApi;

public class LuckycodeDemo extends LuckycodePlaywayInstance {
	
	@Override
	public Object sendoutLuckycode(UserRequestContext context, LuckycodeUserRequestApi api) {
		return "ok";
	}

}
