/*
 * Resolves the logged-in user of a request from cookies, and sets up generated users for openBs
 * entry. decryptUser first tries the wdata4 cookie, which needs a recent w_ts login time and a
 * remote kms lookup, and then falls back to the Blowfish-encrypted wdata3 cookie. setOpenBsCookie
 * handles a known appKey. It clears wdata4, creates a generated user with a consumer id from the
 * remote service, and writes wdata3 and _ac cookies on the platform domain and on the request's
 * own host. It also stores that user via RequestLocal.setUser. The static helpers tell
 * not-logged-in and openBs users apart by RequestLocal's partner user id.
 */
package cn.com.talrevex.creditsclub.core.project.impl;

import cn.com.talrevex.creditsclub.comm.config.CommConfig;
import cn.com.talrevex.creditsclub.core.playways.base.talrevex.TalrevexService;
import cn.com.talrevex.creditsclub.core.project.Environment;
import cn.com.talrevex.creditsclub.core.project.UserDecrypt;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.credits.dao.AppBaseConfigDao;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;
import cn.com.talrevex.wolf.perf.timeprofile.RequestTool;
import cn.com.talrevex.wolf.utils.BlowfishUtils;
import cn.com.talrevex.wolf.utils.NumberUtils;
import cn.com.talrevex.wolf.utils.SecurityUtils;
import cn.com.talrevex.wolf.utils.UUIDUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.io.Serializable;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service("talrevexUserDecrypt")
public class TalrevexUserDecrypt implements UserDecrypt {
    private static final Logger LOG = LoggerFactory.getLogger(TalrevexUserDecrypt.class);
    @Autowired
    private CommConfig commConfig;
    @Autowired
    private AppBaseConfigDao appBaseConfigDao;
    //不需要设置cookie的静态资源
    private static final String[] STATIC_RESOURCE = {".js"};
    public static final String CONSUMER_WDATA4_COOKIE = "wdata4";
    public static final String COMMERCIAL_CONSUMER_WDATA3_COOKIE = "wdata3";//开放版时设置的浏览器端cookie
    public static final String LOGIN_TIME_COOKIE = "w_ts";
    public static final String AC_COOKIE = "_ac";
    /**
     * Ten years in seconds: 60*60*24*365*10 = 315,360,000, which fits in an int; used as the
     * max-age of the wdata3 and _ac cookies.
     */
    private static final int PERIOD_FOR_EVER = 60 * 60 * 24 * 365 * 10;
    /**
     * Holds at most 20 appKeys, each for 10 minutes after it is written. The value is "exist" for
     * a match or an empty string otherwise, so repeated openBs requests skip the DAO.
     */
    private static final Cache<String, String> APP_KEY_CACHE = CacheBuilder.newBuilder().maximumSize(20).expireAfterWrite(10, TimeUnit.MINUTES).build();
    /**
     * The same key encrypts wdata3 in setWData3Cookie and decrypts it in parseWdata3, so a cookie
     * is only read back under the key that wrote it.
     */
    @Value("${consumer.w3.encrypt.key}")
    private String wdata3encryptKey;
    /**
     * Partner user id that isTalrevexNotLogin treats as not logged in.
     */
    private static final String NOT_LOGIN = "not_login";
    /**
     * Prefix of generated partner user ids; makeCommercialUser adds it and isOpenBs checks for it.
     */
    private static final String GEN = "gen_";

    /**
     * Fixed hosts in the dev and test environments, otherwise the domain from CommConfig; looked
     * up again for every cookie written, not stored.
     */
    private String getTalrevexDomain() {
        if (Environment.isDevEnv()) {
            // 开发环境
            return "dev-domain.example";
        } else if (Environment.isTestEnv()) {
            // 测试环境
            return "test-domain.example";
        } else {
            // 正式环境
            return commConfig.getDomain();
        }
    }

    /**
     * 设置自定义域名到用户的cookie中
     */
    public void setOpenBsCookie(HttpServletRequest request,
                                HttpServletResponse response) throws ExecutionException {
        // Requests whose URI ends in .js get no cookie handling at all.
        if (StringUtils.endsWithAny(request.getRequestURI(), STATIC_RESOURCE)) {
            return;
        }
        String appKey = request.getParameter("appKey");
        // The openBs parameter must be exactly "openbs", and appKey must be non-blank; without
        // both, nothing is changed.
        boolean openBs = "openbs".equals(request.getParameter("openBs"));
        if (StringUtils.isNotBlank(appKey) && openBs) {
            // wdata4 is cleared first because parseTalrevexUser reads wdata4 before wdata3, so a
            // leftover wdata4 would hide the user set here.
            removeWData4Cookie(request, response);
            // The old wdata3 comes from the incoming request, so it is what the browser sent.
            // wdata4 has already been cleared above, even if the appKey below turns out not to
            // match.
            TalrevexUserCookieDto oldWData3 = parseWdata3(request);
            // 缓存不接受null值，未匹配的appKey以空串表示
            String appKeyRes = APP_KEY_CACHE.get(appKey, () -> {
                // Only the one config returned by getOne is consulted, so an appKey matches only
                // when it equals that config's key.
                AppBaseConfigEntity appBaseConfigEntity = appBaseConfigDao.getOne();
                if (Objects.equals(appKey, appBaseConfigEntity.getAppKey())) {
                    return "exist";
                } else {
                    return "";
                }
            });
            // Blank means the appKey did not match, so no user or cookie is created.
            if (StringUtils.isBlank(appKeyRes)) {
                return;
            }
            // A new user is made when there is no readable wdata3 or it belongs to another appKey.
            // Example: wdata3 holds appKey A and the request asks for B, so a new user for B
            // replaces it; a request for A keeps the current user.
            if (oldWData3 != null) {
                if (!oldWData3.getAppKey().equals(appKey)) {
                    setAllCookie(appKey, request, response);
                }
            } else {
                setAllCookie(appKey, request, response);
            }
        }
    }

    /**
     * The user is created first because its cid goes into the _ac cookie; after both cookies are
     * written it is also handed to RequestLocal.setUser.
     */
    private void setAllCookie(String appKey, HttpServletRequest request,
                              HttpServletResponse response) {
        TalrevexUserCookieDto cookieDto = makeCommercialUser(appKey);
        setWData3Cookie(cookieDto, request, response);
        setAcCookie(appKey, cookieDto.getCid(), request, response);
        RequestLocal.setUser(cookieDto);
    }

    //自定义域名的登录用户
    private TalrevexUserCookieDto makeCommercialUser(String appKey) {
        TalrevexUserCookieDto talrevexUserCookieDto = new TalrevexUserCookieDto();
        talrevexUserCookieDto.setAppKey(appKey);
        talrevexUserCookieDto.setForEver(true);
        talrevexUserCookieDto.setTime(System.currentTimeMillis());
        //生成新的用户标识
        String uid = GEN + UUIDUtils.createUUID();
        talrevexUserCookieDto.setPartnerUserId(uid);
        //通过远程服务为新用户创建consumer
        Long cid = TalrevexService.getRemoteTalrevexService().newGenConsumer(appKey, uid);
        talrevexUserCookieDto.setCid(cid);
        return talrevexUserCookieDto;
    }

    /**
     * The _ac value is the Base64 of JSON {"apk": appKey, "cid": consumerId}. It is written
     * HttpOnly, with path / and a ten-year max-age, on the platform domain.
     */
    private void setAcCookie(String appId, Long consumerId, HttpServletRequest request,
                             HttpServletResponse response) {
        JSONObject aidCidObject = new JSONObject();
        aidCidObject.put("apk", appId);
        aidCidObject.put("cid", consumerId);
        String aidCidValue = SecurityUtils.encode2StringByBase64(aidCidObject.toJSONString().getBytes());
        Cookie acCookie = new Cookie(AC_COOKIE, aidCidValue);
        String talrevexDomain = getTalrevexDomain();
        acCookie.setDomain(talrevexDomain);
        acCookie.setPath("/");
        acCookie.setMaxAge(PERIOD_FOR_EVER);
        acCookie.setHttpOnly(true);
        response.addCookie(acCookie);
        String domain = getRequestDomain(request);
        // getRequestDomain maps hosts containing the platform domain to that domain, so this
        // second copy is only written for other hosts.
        if (!domain.equalsIgnoreCase(talrevexDomain)) {
            Cookie customCookie = new Cookie(AC_COOKIE, aidCidValue);
            customCookie.setDomain(domain);
            customCookie.setHttpOnly(true);
            customCookie.setMaxAge(PERIOD_FOR_EVER);
            customCookie.setPath("/");
            response.addCookie(customCookie);
        }
    }

    /**
     * 企业版用户登录设置cookie
     */
    private void setWData3Cookie(TalrevexUserCookieDto talrevexUserCookieDto,
                                 HttpServletRequest request, HttpServletResponse response) {
        String userJson = JSONObject.toJSONString(talrevexUserCookieDto);
        String userCookieValue = BlowfishUtils.encryptBlowfish(userJson, wdata3encryptKey);
        Cookie cookie = new Cookie(COMMERCIAL_CONSUMER_WDATA3_COOKIE, userCookieValue);
        String talrevexDomain = getTalrevexDomain();
        cookie.setDomain(talrevexDomain);
        cookie.setHttpOnly(true);
        cookie.setPath("/");
        cookie.setMaxAge(PERIOD_FOR_EVER);
        response.addCookie(cookie);
        String domain = getRequestDomain(request);
        if (!domain.equalsIgnoreCase(talrevexDomain)) {
            Cookie customCookie = new Cookie(COMMERCIAL_CONSUMER_WDATA3_COOKIE,
                    userCookieValue);
            customCookie.setDomain(domain);
            customCookie.setHttpOnly(true);
            customCookie.setPath("/");
            customCookie.setMaxAge(PERIOD_FOR_EVER);
            response.addCookie(customCookie);
        }
    }

    /**
     * A null or empty server name, or one containing the platform domain as a substring, yields
     * the platform domain; any other host is returned unchanged. Example: with platform domain D,
     * host "m." + D gives D, while an unrelated host gives itself.
     */
    private String getRequestDomain(HttpServletRequest request) {
        String domainName = request.getServerName();
        String talrevexDomain = getTalrevexDomain();
        if (domainName == null || "".equals(domainName)) {
            return talrevexDomain;
        }
        if (domainName.contains(talrevexDomain)) {
            return talrevexDomain;
        } else {
            return domainName;
        }
    }

    /**
     * 移除kms的wdata4及登录时间cookie
     */
    public void removeWData4Cookie(HttpServletRequest request,
                                   HttpServletResponse response) {
        // Returns early when the request carries no cookies.
        Cookie[] cookies = request.getCookies();
        if (cookies == null || cookies.length == 0) {
            return;
        }
        for (Cookie cookie : cookies) {
            if (cookie.getName().equals(CONSUMER_WDATA4_COOKIE)
                    || cookie.getName().equals(LOGIN_TIME_COOKIE)) {
                // Each match is resent empty with max-age 0, on the request's domain and path /,
                // so the browser drops it; a browser removes a cookie only when the domain and
                // path match the ones it holds.
                cookie.setValue("");
                cookie.setMaxAge(0);
                cookie.setDomain(getRequestDomain(request));
                cookie.setPath("/");
                cookie.setHttpOnly(true);
                response.addCookie(cookie);
            }
        }
    }

    /**
     * True only when the partner user id equals not_login; a null id gives false.
     */
    public static boolean isTalrevexNotLogin() {
        if (NOT_LOGIN.equals(RequestLocal.getPartnerUserId())) {
            return true;
        }
        return false;
    }

    /**
     * True for partner ids starting with gen_, as made by makeCommercialUser; a null id gives
     * false.
     */
    public static boolean isOpenBs() {
        return RequestLocal.getPartnerUserId() != null && RequestLocal.getPartnerUserId().startsWith(GEN);
    }

    /**
     * Throws a plain Exception when neither cookie yields a user, or when the user has no cid; it
     * never returns null.
     */
    @Override
    public TalrevexUserCookieDto decryptUser(HttpServletRequest request)
            throws Exception {
        TalrevexUserCookieDto user = parseTalrevexUser(request);
        if (user == null || user.getCid() == null) {
            throw new Exception("Duiba用户未登陆");
        }
        return user;
    }

    /**
     * wdata4 wins. wdata3 is read only when wdata4 is absent, outside its time window or fails to
     * resolve, so a valid wdata4 hides any wdata3.
     */
    private TalrevexUserCookieDto parseTalrevexUser(HttpServletRequest request) {
        TalrevexUserCookieDto user = parseWdata4(request);
        if (user == null) {
            user = parseWdata3(request);
        }
        return user;
    }

    /**
     * Any failure, such as a wrong key or bad JSON, is logged and turned into null, so a broken
     * wdata3 counts as no login.
     */
    private TalrevexUserCookieDto parseWdata3(HttpServletRequest request) {
        try {
            String wdata3 = RequestTool
                    .getCookie(request, COMMERCIAL_CONSUMER_WDATA3_COOKIE);
            if (StringUtils.isEmpty(wdata3)) {
                return null;
            }
            String content = BlowfishUtils.decryptBlowfish(wdata3,
                    this.wdata3encryptKey);
            return JSONObject.parseObject(content, TalrevexUserCookieDto.class);
        } catch (Exception e) {
            LOG.error("parseWdata3", e);
        }
        return null;
    }

    /**
     * Returns null without a remote call when wdata4 is empty or w_ts is unusable. -1 is the
     * fallback given to NumberUtils.parseLong, and it is treated as missing, as is any time
     * outside isValidTime. Only then is the kms service asked to turn the timestamp and wdata4
     * into user JSON.
     */
    private TalrevexUserCookieDto parseWdata4(HttpServletRequest request) {
        String wdata4 = RequestTool.getCookie(request, CONSUMER_WDATA4_COOKIE);
        if (StringUtils.isEmpty(wdata4)) {
            return null;
        }

        long ts = NumberUtils
                .parseLong(RequestTool.getCookie(request, LOGIN_TIME_COOKIE),
                        -1L);
        if (ts == -1 || !isValidTime(ts)) {
            return null;
        }
        try {
            String json = TalrevexService.getRemoteTalrevexService()
                    .kmsRequest(ts, wdata4);
            return JSONObject.parseObject(json, TalrevexUserCookieDto.class);
        } catch (Exception e) {
            // Logs the client IP and the _ac cookie with the error, then falls through to null.
            LOG.error("parseWdata4, ip={}, _ac={}",
                    RequestTool.getIpAddr(request), RequestTool.getCookie(request, "_ac"), e);
        }
        return null;
    }

    /**
     * The window runs from 24 hours back to 5 minutes ahead, with both ends exclusive. Example: if
     * now is 100,000,000 ms, valid times are above 13,600,000 and below 100,300,000. 24*60*60*1000
     * = 86,400,000 fits in int.
     */
    private boolean isValidTime(long loginTime) {
        long now = System.currentTimeMillis();
        return loginTime > now - 24 * 60 * 60 * 1000 && loginTime < now + 5 * 60 * 1000;
    }

    /**
     * User data carried by the login cookies: serialized as JSON into wdata3, and parsed from the
     * kms reply for wdata4. makeCommercialUser sets time to the creation millis and sets isForEver
     * to true.
     */
    public static class TalrevexUserCookieDto implements Serializable {
        private Long cid;
        private String appKey;
        private String partnerUserId;
        private long time;
        private boolean isForEver;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public Long getCid() {
            return cid;
        }

        public void setCid(Long cid) {
            this.cid = cid;
        }

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getPartnerUserId() {
            return partnerUserId;
        }

        public void setPartnerUserId(String partnerUserId) {
            this.partnerUserId = partnerUserId;
        }

        public boolean isForEver() {
            return isForEver;
        }

        public void setForEver(boolean forEver) {
            isForEver = forEver;
        }
    }
}
