package cn.com.talrevex.creditsclub.sdk.utils;

import cn.com.talrevex.creditsclub.sdk.Api;

import java.util.Map;

/**
 * Obtained through TalrevexApi.getSignApi. Each signature is scoped to the appId given.
 */
public interface SignApi extends Api {

    /**
     * 对参数进行签名
     * @param params
     * @return
     */
    Map<String, String> doSign(Long appId, Map<String, String> params);

}
