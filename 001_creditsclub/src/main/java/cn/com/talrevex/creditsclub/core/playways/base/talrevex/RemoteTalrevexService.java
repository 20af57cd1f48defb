/*
 * Calls out to other platform services for credit submission, prize awards, cookie decryption,
 * request signing and creating a consumer record.
 */
package cn.com.talrevex.creditsclub.core.playways.base.talrevex;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface RemoteTalrevexService {

    void creditsRequest(JSONObject parma);

    Long prizeRequest(JSONObject parma);

    String kmsRequest(Long ts, String wdata4);

    String talrevexSign(Map<String, String> params);

    Long newGenConsumer(String appKey, String partnerUserId);

}
