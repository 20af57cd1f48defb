package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

import cn.com.talrevex.creditsclub.ecosphere.sdk.Api;

import java.util.Map;

/**
 * 自签名Api实现
 */
public interface SignApi extends Api {

    /**
     * 签名接口
     *
     * @param consumerId 用户ID
     * @param params 需要加签的参数
     * @return 签名的值
     */
    Map<String, String> doSign(Long consumerId, Map<String, String> params);

}
