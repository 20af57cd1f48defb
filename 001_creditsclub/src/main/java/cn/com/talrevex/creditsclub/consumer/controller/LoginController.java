/*
 * Handles the signed auto-login request at /mobile/autologin. It reads the query parameters into a
 * LoginParam and binds the request to thread-local holders. It then checks required fields,
 * timestamp age, app key, signature and a block list, in that order, before it resolves the
 * consumer. The consumer is found through the current cookie or by partner uid, or built new, then
 * updated with credits, phone, VIP level and the dcustom nickname and avatar, and saved. Its data
 * is then written into cookies, and the browser is redirected to the redirect parameter. Any
 * failure ends on the loginError view.
 */
package cn.com.talrevex.creditsclub.consumer.controller;

import cn.com.talrevex.credits.sdk.SignTool;
import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.comm.excption.HomeRuntimeException;
import cn.com.talrevex.creditsclub.comm.util.CookieUtil;
import cn.com.talrevex.creditsclub.comm.util.DcustomParseUtil;
import cn.com.talrevex.creditsclub.comm.util.EmojiUtil;
import cn.com.talrevex.creditsclub.comm.util.RequestCookieLocal;
import cn.com.talrevex.creditsclub.comm.util.RequestTool;
import cn.com.talrevex.creditsclub.comm.util.UrlTool;
import cn.com.talrevex.creditsclub.consumer.constants.ConsumerConstants;
import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.consumer.param.LoginParam;
import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.core.annotation.UnloginAccess;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;
import cn.com.talrevex.creditsclub.risk.dto.CheckBlockListDto;
import cn.com.talrevex.creditsclub.risk.service.RiskRuleEngineService;
import cn.com.talrevex.wolf.utils.NumberUtils;
import cn.com.talrevex.wolf.utils.UUIDUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 免登录请求处理
 */
@Controller
@RequestMapping("/mobile")
public class LoginController {

    private static final Logger LOGGER = LoggerFactory.getLogger(LoginController.class);


    @Autowired
    private BaseConfigService baseConfigService;

    @Autowired
    private ConsumerService consumerService;

    @Autowired
    private RiskRuleEngineService riskRuleEngineService;

    private static final String LOGIN_ERROR = "loginError";
    private static final String LOGIN_URL = "loginUrl";
    private static final String MESSAGE = "message";

    @RequestMapping("/autologin")
    @UnloginAccess
    public String login(HttpServletRequest request, HttpServletResponse response, Model model) {
        // Declared outside the try so the later catch blocks can log it; every path out of the
        // first catch returns, so it is always assigned after that point.
        final LoginParam loginParam;
        try {
            // A non-numeric timestamp makes Long.valueOf throw here, so the request ends in this
            // first catch; for example, timestamp=abc shows the parse error message.
            loginParam = getLoginParam(request);
            //RequestCookieLocal持有者前置，异常日志报警取值
            RequestCookieLocal.setThreadLocallyAndLimitQps(request,response);
            RequestTool.setRequestInThreadLocal(request, response);
        } catch (Exception e) {
            // This early path puts the message under "message" in both the model and the request
            // and adds the full request URL; the later paths use "errorMessage" instead.
            String loginUrl = cn.com.talrevex.wolf.perf.timeprofile.RequestTool.getFullRequestUrl(request);
            LOGGER.error("免登参数提取失败, cid={}, loginUrl={}", RequestCookieLocal.getCid(), loginUrl, e);
            model.addAttribute(MESSAGE, e.getMessage());
            model.addAttribute(LOGIN_URL, loginUrl);
            request.setAttribute(MESSAGE, e.getMessage());
            return LOGIN_ERROR;
        }
        try {
            //参数校验
            paramValidate(loginParam);
            //timeStamp校验
            timestampValidate(loginParam);
            //应用及签名验证
            AppBaseConfigEntity appBaseConfig = baseConfigService.getBaseConfig();
            // paramValidate has already rejected a blank appKey, so a match requires the
            // configured key to equal the non-blank request value.
            if (!StringUtils.equals(appBaseConfig.getAppKey(), loginParam.getAppKey())) {
                throw new BizException("非法的应用");
            }
            // The signature is checked against the request parameter map from RequestTool, using
            // the configured app secret.
            if (!SignTool.signVerify(appBaseConfig.getAppSecret(), RequestTool.getRequestParamMap(request))) {
                throw new BizException("签名验证失败");
            }
            //风控
            CheckBlockListDto checkBlockListDto = new CheckBlockListDto();
            checkBlockListDto.setPartnerUserId(loginParam.getUid());
            checkBlockListDto.setIp(RequestCookieLocal.getIp());
            // A true result means the partner uid or client IP is on the block list, and login is
            // refused.
            if(riskRuleEngineService.checkBlockList(checkBlockListDto)) {
                throw new BizException("非法用户");
            }
            // The consumer is looked up only after every check has passed, so rejected requests
            // never read or write consumer data.
            ConsumerEntity consumer = getUserInfo(loginParam);
            //获取域名
            String domain = request.getServerName();
            //保存用户昵称头像信息
            consumer = saveUserData(consumer, loginParam, request.getParameter(ConsumerConstants.DCUSTOM), domain);
            //cookie设置
            setLoginCookie(request,consumer);
            //链接跳转处理
            String redirect = processRedirect(request);
            // The "redirect:" prefix makes Spring send a client redirect to the resolved URL.
            return "redirect:" + redirect;
        } catch (BizException e) {


            // Business rejections are logged at info level without a stack trace; any other
            // exception is logged at warn level with it.
            LOGGER.info("登录失败，message={}\nquery=[{}]\nparam=[{}]",
                    e.getMessage(), request.getQueryString(), JSON.toJSONString(loginParam));
            request.setAttribute("errorMessage", e.getMessage());
            return LOGIN_ERROR;
        } catch (Exception e) {
            LOGGER.warn("登录失败，message={}\nquery=[{}]\nparam=[{}]", e.getMessage(), request.getQueryString(), JSON.toJSONString(loginParam), e);
            String message = e.getMessage();
            request.setAttribute("errorMessage", message);
            return LOGIN_ERROR;
        }

    }

    /**
     * Writes the consumer's data into the login cookie through RequestCookieLocal, then sets
     * 24-hour cross cookies scoped to the request's server name.
     */
    private void setLoginCookie(HttpServletRequest request, ConsumerEntity consumer) throws UnsupportedEncodingException {
        RequestCookieLocal.injectConsumerInfoIntoCookie(consumer);
        //获取域名
        String domain = request.getServerName();
        //是否免登用户cookie
        CookieUtil.setCrossCookieFor24Hour(ConsumerConstants.IS_NOTLOGIN_USER,
                String.valueOf(consumer.isNotLoginUser()), domain);
        //转发数据Cookie
        String transfer = request.getParameter(ConsumerConstants.TRANSFER);
        // transfer is kept only when it is non-blank and shorter than 100 characters; a
        // 150-character value deletes any existing transfer cookie instead.
        if(StringUtils.isNotBlank(transfer)&& transfer.length()<100) {
            CookieUtil.setCrossCookieFor24Hour(ConsumerConstants.TRANSFER, transfer, domain);
        } else {
            CookieUtil.deleteCookie(ConsumerConstants.TRANSFER, domain);
        }
        //自定义转发参数Cookie
        String dcustom = request.getParameter(ConsumerConstants.DCUSTOM);
        if(StringUtils.isNotBlank(dcustom)) {
            // The value is unescaped and then URL-encoded as UTF-8, so "a&amp;b=1" becomes "a&b=1"
            // and then "a%26b%3D1". This repeats the same write that saveUserData already made.
            dcustom = StringEscapeUtils.unescapeHtml3(dcustom);
            CookieUtil.setCrossCookieFor24Hour(ConsumerConstants.DCUSTOM,
                    URLEncoder.encode(dcustom, "utf-8"), domain);
        } else {
            CookieUtil.deleteCookie(ConsumerConstants.DCUSTOM, domain);
        }
    }

    /**
     * 保存用户及头像昵称数据
     */
    private ConsumerEntity saveUserData(ConsumerEntity consumer, LoginParam loginParam, String dcustom, String domain) throws Exception {
        // Credits sent in the request win. Otherwise stored credits are kept, and a new consumer
        // starts at 0.
        if (loginParam.getCredits() != null) {
            consumer.setCredits(loginParam.getCredits());
        } else {
            if (consumer.getCredits() == null) {
                consumer.setCredits(0l);
            }
        }
        if (StringUtils.isNotBlank(loginParam.getPhone())) {
            consumer.setPhone(loginParam.getPhone());
        }
        // The VIP level is set only when the vip parameter is numeric; otherwise the stored level
        // stays.
        if (NumberUtils.isNumeric(loginParam.getVip())) {
            consumer.setVipLevel(Integer.valueOf(loginParam.getVip()));
        }
        // 对dcustom里的昵称抽取
        if(StringUtils.isNotBlank(dcustom)) {
            dcustom = StringEscapeUtils.unescapeHtml3(dcustom);
            // 设置dcustom
            CookieUtil.setCrossCookieFor24Hour(ConsumerConstants.DCUSTOM, URLEncoder.encode(dcustom, "utf-8"), domain);
            // A missing nickname key becomes an empty string, while a missing avatar sets the
            // avatar to null.
            Map<String, String> paramsMap = DcustomParseUtil.parseDcustom(dcustom);
            // 获取用户昵称并过滤Emoji表情
            String nickname = paramsMap.get("nickname") != null ? paramsMap.get("nickname") : "";
            // Emoji are removed from the nickname, and the result is encoded to UTF-8 bytes and
            // decoded back before it is set.
            consumer.setNickname(new String(EmojiUtil.filterEmoji(nickname).getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8));
            consumer.setAvatar(paramsMap.get("avatar"));
        } else {
            // 清除dcustom
            CookieUtil.deleteCookie(ConsumerConstants.DCUSTOM, domain);
        }
        // A null id means the consumer is new, so it is inserted. If the insert throws, the
        // consumer is looked up by partner user id and takes that record's id when one exists.
        if(consumer.getId() == null){
            try {
                ConsumerEntity consumerNew = consumerService.insert(consumer);
                consumer.setId(consumerNew.getId());
            }catch (Exception e){
                LOGGER.info("创建用户失败，降级走查询方式，consumer={}", JSONObject.toJSONString(consumer), e);
                ConsumerEntity temp = consumerService.findByPartnerUserId(consumer.getPartnerUserId());
                if(temp != null ){
                    consumer.setId(temp.getId());
                }
            }
        }else{
            consumerService.update(consumer);
        }
        // This makes sure the returned consumer always has an id, which the cookie step needs.
        if(consumer.getId() == null) {
            throw new HomeRuntimeException("创建用户失败");
        }
        return consumer;
    }

    /**
     * 处理链接跳转
     */
    private String processRedirect(HttpServletRequest request) {
        // When the redirect parameter is missing, null passes through unescapeHtml3 unchanged to
        // UrlTool.getFullUrl.
        String redirect = request.getParameter("redirect");
        // 还原被HTML转义的跳转链接
        redirect = StringEscapeUtils.unescapeHtml3(redirect);
        return UrlTool.getFullUrl(redirect);
    }

    /**
     * 获取用户信息,如果没有则新建实体
     */
    private ConsumerEntity getUserInfo(LoginParam loginParam) {


        //处理免登用户
        if(loginParam.getUid() != null && loginParam.getUid().equals("not_login")) {
            // The special uid "not_login" gets a fresh entity with a random "gen_new_" partner id
            // and no database id, so saveUserData inserts it as a new user.
            ConsumerEntity consumer = new ConsumerEntity();
            consumer.setPartnerUserId("gen_new_" + UUIDUtils.createUUID());
            return consumer;
        }
        ConsumerEntity consumer;
        // When the uid matches the partner id already in the cookie, the consumer is loaded by the
        // cookie's cid instead of by partner id.
        if(Objects.equals(loginParam.getUid(), RequestCookieLocal.getPartnerUserId())) {
            consumer = consumerService.findById(RequestCookieLocal.getCid());
        } else {
            consumer = consumerService.findByPartnerUserId(loginParam.getUid());
        }
        // An unknown uid gets a new entity with no id, and saveUserData then inserts it.
        if(consumer == null) {
            consumer = new ConsumerEntity();
            consumer.setPartnerUserId(loginParam.getUid());
        }
        return consumer;
    }



    /**
     * 获取请求自动登录实体
     */
    public static LoginParam getLoginParam(HttpServletRequest request) {
        // Only reads parameters and never validates them. A blank timestamp or blank credits
        // becomes null, and a non-numeric timestamp throws.
        LoginParam loginParam = new LoginParam();
        String timestamp = request.getParameter("timestamp");
        loginParam.setTimestamp(StringUtils.isNotBlank(timestamp)?Long.valueOf(timestamp):null);
        String credits = request.getParameter("credits");
        // Non-blank credits go through NumberUtils.parseLong with 0L as the fallback argument;
        // null credits later mean the stored credits are kept.
        loginParam.setCredits(StringUtils.isNotBlank(credits)? Long.valueOf(NumberUtils.parseLong(credits,0L)) : null);
        loginParam.setAlipay(request.getParameter("alipay"));
        loginParam.setRealname(request.getParameter("realname"));
        loginParam.setQq(request.getParameter("qq"));
        loginParam.setAppKey(request.getParameter("appKey"));
        loginParam.setPhone(request.getParameter("phone"));
        loginParam.setUid(request.getParameter("uid"));
        loginParam.setVip(request.getParameter("vip"));
        loginParam.setRedirect(request.getParameter("redirect"));
        loginParam.setSign(request.getParameter("sign"));
        return loginParam;
    }

    /**
     * Checks run in this order (appKey, uid, timestamp, sign), and the first missing field is the
     * one reported.
     */
    private void paramValidate(LoginParam loginParam) throws BizException {
        if (StringUtils.isBlank(loginParam.getAppKey())) {
            throw new BizException("appKey不能为空");
        }
        if (StringUtils.isBlank(loginParam.getUid())) {
            throw new BizException("uid不能为空");
        }
        if (loginParam.getTimestamp() == null) {
            throw new BizException("timestamp不能为空");
        }
        if (StringUtils.isBlank(loginParam.getSign())) {
            throw new BizException("sign不能为空");
        }
    }

    private void timestampValidate(LoginParam loginParam) throws BizException {
        // Requests more than 300000 ms old are rejected: a difference of 300001 fails and 300000
        // passes. A timestamp in the future gives a negative difference and passes.
        if(System.currentTimeMillis() - loginParam.getTimestamp() > 5*60*1000){
            throw new BizException("请求已过期");
        }
    }


}
