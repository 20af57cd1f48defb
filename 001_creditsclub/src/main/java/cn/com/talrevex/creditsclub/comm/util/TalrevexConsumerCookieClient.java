/*
 * Builds and reads the consumer login cookies. On login it serializes a ConsumerCookieDto to JSON
 * and AES-encrypts it with the rolling key that KmsClient returns for the login time. The result
 * is stored Base64-encoded in wdata4, next to the plain login time in w_ts. Reading reverses this:
 * the w_ts value selects the same key to decrypt wdata4. Both the cookie timestamp and the
 * decrypted time must fall inside the window checked by isValidTime, and since the key depends on
 * w_ts, the two cookies only work as a pair.
 */
package cn.com.talrevex.creditsclub.comm.util;

import cn.com.talrevex.creditsclub.consumer.dto.ConsumerCookieDto;
import cn.com.talrevex.creditsclub.consumer.dto.TimeBasedRollingKeyDto;
import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.consumer.enums.KeyUseTypeEnums;
import cn.com.talrevex.creditsclub.consumer.service.impl.KmsClient;
import cn.com.talrevex.wolf.perf.timeprofile.RequestTool;
import cn.com.talrevex.wolf.utils.NumberUtils;
import cn.com.talrevex.wolf.utils.SecurityUtils;

import com.alibaba.fastjson.JSON;

import java.nio.charset.Charset;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Service;

@Service
public class TalrevexConsumerCookieClient {
    protected static final String CONSUMER_WDATA4_COOKIE = "wdata4";
    protected static final String LOGIN_TIME_COOKIE = "w_ts";
    private final KmsClient kmsClient;
    public TalrevexConsumerCookieClient(KmsClient kmsClient){
        this.kmsClient = kmsClient;
    }

    /**
     * loginTime is read once and used for the DTO time, the key lookup and the w_ts value, so all
     * three agree. The DTO is built first, so an invalid consumer throws before any cookie is
     * added.
     */
    public ConsumerCookieDto injectConsumerInfoIntoCookie(ConsumerEntity consumer, boolean isCuser, HttpServletRequest request, HttpServletResponse response){
        long loginTime = System.currentTimeMillis();
        ConsumerCookieDto cookieDto = makeConsumerCookieDto(consumer, loginTime, isCuser);
        String userJson = JSON.toJSONString(cookieDto);
        request.getServerName();

        TimeBasedRollingKeyDto tbrk = kmsClient.getCachedTimeBasedRollingKey(KeyUseTypeEnums.COOKIE,loginTime);
        String userCookieVal = encrypt(userJson, tbrk);
        Cookie reqUserCookie = new Cookie(CONSUMER_WDATA4_COOKIE, userCookieVal);
        // Neither cookie is HttpOnly, so page scripts can read them. No max age is set, so both
        // last for the browser session.
        reqUserCookie.setHttpOnly(false);
        reqUserCookie.setPath("/");
        response.addCookie(reqUserCookie);

        String loginTimeStr = String.valueOf(loginTime);
        Cookie reqTsCookie = new Cookie(LOGIN_TIME_COOKIE, loginTimeStr);
        reqTsCookie.setHttpOnly(false);
        reqTsCookie.setPath("/");
        response.addCookie(reqTsCookie);
        return cookieDto;
    }

    /**
     * The AES output is Base64-encoded so it can be stored as a cookie value. A null key throws a
     * NullPointerException carrying a message.
     */
    public String encrypt(String srcData, TimeBasedRollingKeyDto keyDto) {
        if (keyDto == null) {
            throw new NullPointerException("keyDto must not be null");
        }
        return SecurityUtils.encode2StringByBase64(SecurityUtils.encodeByAes(srcData, keyDto.getSecretKey()));
    }

    /**
     * Returns null when wdata4 is missing or empty, when w_ts yields -1, or when either time is
     * outside the window. Exceptions from decryption or JSON parsing are not caught here and reach
     * the caller.
     */
    public ConsumerCookieDto getConsumerCookieDto(HttpServletRequest request){
        String wdata4 = RequestTool.getCookie(request, CONSUMER_WDATA4_COOKIE);
        if (wdata4 == null || wdata4.isEmpty()) {
            return null;
        }
        long ts = NumberUtils.parseLong(RequestTool.getCookie(request, LOGIN_TIME_COOKIE), -1);
        if (ts == -1 || !isValidTime(ts)) {
            return null;
        }
        TimeBasedRollingKeyDto tbrk = getTimeBasedRollingKey(ts);
        String userJson = decrypt(wdata4, tbrk);
        ConsumerCookieDto c = JSON.parseObject(userJson, ConsumerCookieDto.class);
        // 解密出的登录时间同样须在有效期内
        if (!isValidTime(c.getTime())){
            return null;
        }
        return c;
    }

    /**
     * Decrypts a wdata4 value with the key for the given timestamp. It skips the time-window check
     * and the JSON parsing that getConsumerCookieDto performs.
     */
    public String decryptConsumerCookie4Activity(Long ts,String wdata4){
        TimeBasedRollingKeyDto tbrk = getTimeBasedRollingKey(ts);
        return decrypt(wdata4, tbrk);
    }

    /**
     * Accepts times from 86,400,000 ms (24 hours) before now up to 300,000 ms (5 minutes) after,
     * with both ends excluded. A login 23 hours ago passes, one 25 hours ago fails, and one 10
     * minutes in the future fails.
     */
    private boolean isValidTime(long loginTime) {
        long now = System.currentTimeMillis();
        return loginTime > now - 24 * 60 * 60 * 1000 && loginTime < now + 5 * 60 * 1000;
    }

    private TimeBasedRollingKeyDto getTimeBasedRollingKey(long ts) {
        return kmsClient.getCachedTimeBasedRollingKey(KeyUseTypeEnums.COOKIE, ts);
    }

    /**
     * Reverses encrypt: Base64-decode, AES-decrypt with the same key, then read the bytes as
     * UTF-8.
     */
    public String decrypt(String ciphertext, TimeBasedRollingKeyDto keyDto) {
        if (keyDto == null) {
            throw new NullPointerException("keyDto must not be null");
        }
        return new String(SecurityUtils.decodeByAes(SecurityUtils.decodeBase64(ciphertext), keyDto.getSecretKey()), Charset.forName("UTF-8"));
    }


    /**
     * Requires both id and partnerUserId. Otherwise it throws IllegalArgumentException, and
     * injectConsumerInfoIntoCookie adds no cookie.
     */
    private ConsumerCookieDto makeConsumerCookieDto(ConsumerEntity consumer, long loginTime, boolean isCuser) {
        if (consumer.getId() == null) {
            throw new IllegalArgumentException("consumer's id must not be null");
        }
        if (consumer.getPartnerUserId() == null) {
            throw new IllegalArgumentException("consumer's partnerUserId must not be null");
        }
        ConsumerCookieDto cookieDto = new ConsumerCookieDto();
        cookieDto.setCid(consumer.getId());
        cookieDto.setPartnerUserId(consumer.getPartnerUserId());
        cookieDto.setTime(loginTime);
        cookieDto.setCuser(isCuser);
        return cookieDto;
    }
}
