/*
 * Sample lucky-code playway whose sendoutLuckycode override ignores its context and API arguments
 * and returns the fixed string ok.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.demo;

import cn.com.talrevex.creditsclub.ecosphere.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.ecosphere.sdk.playway.luckycode.LuckycodePlaywayInstance;
import cn.com.talrevex.creditsclub.ecosphere.sdk.playway.luckycode.LuckycodeUserRequestApi;

/**
 * 口令实例
 */
public class LuckycodeDemo extends LuckycodePlaywayInstance {
	
	@Override
    public Object sendoutLuckycode(UserRequestContext context, LuckycodeUserRequestApi api) {
        return "ok";
    }
}
