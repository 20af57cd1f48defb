/*
 * Signs a parameter map with an app's secret. It loads the app config by id, decrypts the stored
 * appSecret with the key from ConsumerConfig, and has SignTool sign the map while the secret is in
 * it.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.talrevex;

import cn.com.talrevex.credits.sdk.SignTool;
import cn.com.talrevex.creditsclub.consumer.config.ConsumerConfig;
import cn.com.talrevex.creditsclub.credits.dao.AppBaseConfigDao;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.utils.SignApi;
import cn.com.talrevex.wolf.utils.BlowfishUtils;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 参数签名：用应用的 appSecret 签名，与免登、积分接口同一签名方式
 */
@Service
public class SignApiImpl implements SignApi {

    @Autowired
    private AppBaseConfigDao appBaseConfigDao;

    @Autowired
    private ConsumerConfig consumerConfig;

    /**
     * The params with "sign" added; the secret itself is not in the map returned.
     */
    @Override
    public Map<String, String> doSign(Long appId, Map<String, String> params) {
        AppBaseConfigEntity app = appBaseConfigDao.findById(appId);
        // An unknown appId stops with a BizRuntimeException instead of producing a signature
        // computed without a secret.
        if (app == null) {
            throw new BizRuntimeException("应用不存在");
        }
        // Works on a copy, so the caller's map is left unchanged. A "sign" key already in params
        // is overwritten, and an "appSecret" key is replaced by the secret and then dropped.
        Map<String, String> signed = new HashMap<>(params);
        signed.put("appSecret", BlowfishUtils.decryptBlowfish(app.getAppSecret(), consumerConfig.getSecretKey()));
        // The secret must be in the map when sign runs. Removing it first would give a signature
        // computed without it.
        signed.put("sign", SignTool.sign(signed));
        signed.remove("appSecret");
        return signed;
    }
}
