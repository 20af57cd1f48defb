package cn.com.talrevex.creditsclub.demo;

import cn.com.talrevex.creditsclub.UserRequestContext;
import cn.com.talrevex.creditsclub.playway.luckycode.LuckycodePlaywayInstance;
import cn.com.talrevex.creditsclub.playway.luckycode.LuckycodeUserRequestApi;

public class LuckycodeDemo extends LuckycodePlaywayInstance {
	
	@Override
	public Object sendoutLuckycode(UserRequestContext context, LuckycodeUserRequestApi api) {
		// Returns a fixed string without calling api.
		return "ok";
	}

}
