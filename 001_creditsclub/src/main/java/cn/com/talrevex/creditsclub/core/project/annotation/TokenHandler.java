/*
 * Issues and checks single-use tokens for activity requests. Both issuing methods go through
 * newToken, which stores a random UUID under a key built from the project id and the token, with
 * the current user's id as the value. checkToken looks up that key, requires the stored user to
 * match, and consumes the entry with a delete conditioned on both key and user. Both sides read
 * the user from RequestLocal, so they must run inside a request where it is set.
 */
package cn.com.talrevex.creditsclub.core.project.annotation;

import cn.com.talrevex.creditsclub.core.playways.base.dao.KvDataDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.KvDataEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.KeyFactory;
import cn.com.talrevex.creditsclub.core.playways.base.service.KvService;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.wolf.utils.DateUtils;
import cn.com.talrevex.wolf.utils.SecurityUtils;
import cn.com.talrevex.wolf.utils.UUIDUtils;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 活动接口的 @Token 校验。token 一次有效，按活动与用户保存在 kv 数据中(K007)，10 分钟过期。
 * getTokenKey 以脚本给出 token(window.__token)，getToken 给出 Base64 编码的 token。
 */
@Component("tokenHandler")
public class TokenHandler {

    private static final int EXPIRE_SECONDS = 600;

    @Resource
    private KvService kvService;

    @Resource
    private KvDataDao kvDataDao;

    /**
     * Passes once per token, for the user of the current request in the given project.
     */
    public void checkToken(String token, String pid) {
        if (StringUtils.isBlank(token)) {
            throw new BizRuntimeException("token不能为空");
        }
        String key = KeyFactory.K007.key(pid, token);
        KvDataEntity entity = kvService.get(key);
        String userId = RequestLocal.getUserId();
        // Passing requires the conditional delete to report exactly one row. When two checks race
        // with one token, only the check whose delete succeeds gets through.
        if (entity == null || !userId.equals(entity.getStringValue())
                || kvDataDao.deleteKeyWithValue(key, userId) != 1) {
            throw new BizRuntimeException("token无效");
        }
    }

    public String getRealTokenJS(String pid) {
        return "window.__token=\"" + newToken(pid) + "\";";
    }

    public Object obfuscateTokens(String pid) {
        JSONObject json = new JSONObject();
        // The client must Base64-decode this value before sending it back, because checkToken
        // builds its key from the raw token.
        json.put("token", SecurityUtils.encode2StringByBase64(newToken(pid).getBytes(StandardCharsets.UTF_8)));
        return json;
    }

    private String newToken(String pid) {
        String token = UUIDUtils.createUUID();
        KvDataEntity entity = new KvDataEntity();
        entity.setStringKey(KeyFactory.K007.key(pid, token));
        entity.setStringValue(RequestLocal.getUserId());
        entity.setExpire(DateUtils.secondsAddOrSub(new Date(), EXPIRE_SECONDS));
        kvService.insert(entity);
        return token;
    }
}
