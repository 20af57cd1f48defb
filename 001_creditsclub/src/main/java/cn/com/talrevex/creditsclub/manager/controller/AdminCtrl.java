/*
 * Handles admin login and the single app base configuration under /manager/admin. Login finds the
 * account by name and rebuilds the expected password digest from the stored Blowfish-encrypted
 * password plus a configured MD5 key. On a match it writes an admin identity into the cookie
 * through RequestCookieLocal. A failed login puts errorCode and errorMessage on the request
 * attributes and returns a bare failed Result. The configuration endpoints load an
 * AppBaseConfigEntity through AppBaseConfigDao, then either return it or overwrite its four
 * callback URLs.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.admin.dao.AppLoginUserDao;
import cn.com.talrevex.creditsclub.admin.entity.AppLoginUserEntity;
import cn.com.talrevex.creditsclub.comm.excption.ErrorCode;
import cn.com.talrevex.creditsclub.comm.util.MD5;
import cn.com.talrevex.creditsclub.comm.util.RequestCookieLocal;
import cn.com.talrevex.creditsclub.comm.util.RequestTool;
import cn.com.talrevex.creditsclub.comm.util.Result;
import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.credits.dao.AppBaseConfigDao;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;
import cn.com.talrevex.creditsclub.manager.config.ManagerCommConfig;
import cn.com.talrevex.creditsclub.manager.param.admin.AppBaseParam;
import cn.com.talrevex.creditsclub.manager.param.admin.LoginParam;
import cn.com.talrevex.wolf.utils.BlowfishUtils;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 管理员登录及应用基础配置相关操作
 */
@Controller
@RequestMapping("/manager/admin")
public class AdminCtrl {

    private static final Logger LOGGER = LoggerFactory.getLogger(AdminCtrl.class);

    @Autowired
    private AppLoginUserDao appLoginUserDao;

    @Autowired
    private ManagerCommConfig managerCommConfig;


    @Autowired
    private AppBaseConfigDao appBaseConfigDao;

    @PostMapping("/login")
    @ResponseBody
    public Result login(HttpServletRequest request,HttpServletResponse response, @Valid @RequestBody LoginParam loginParam) {
        try {
            // Both calls store the request and response per thread before any lookup. The later
            // cookie injection is passed only the consumer entity, not the request or response.
            RequestCookieLocal.setThreadLocallyAndLimitQps(request, response);
            RequestTool.setRequestInThreadLocal(request, response);
            // 账号不存在
            AppLoginUserEntity appLoginUserEntity = appLoginUserDao.getByUsname(loginParam.getAccount());
            if (appLoginUserEntity == null) {
                request.setAttribute("errorCode", ErrorCode.E0000010.getErrorCode());
                request.setAttribute("errorMessage", ErrorCode.E0000010.getDesc());

                return Result.fail();
            }
            // 密码校验
            String dbPassword = MD5.md5(BlowfishUtils.decryptBlowfish(appLoginUserEntity.getPword(), managerCommConfig.getLoginEncryptKey())
                    + managerCommConfig.getLoginMd5Key());
            // The stored password is Blowfish-decrypted with loginEncryptKey, loginMd5Key is
            // appended, and the MD5 of that string must exactly equal the submitted pword. The
            // client therefore has to send that same digest, not the plaintext.
            if (!Objects.equals(loginParam.getPword(), dbPassword)) {
                request.setAttribute("errorCode", ErrorCode.E1000000.getErrorCode());
                request.setAttribute("errorMessage", ErrorCode.E1000000.getDesc());

                return Result.fail();
            }
            //处理登录态
            //缓存当前管理员用户信息（管理员实体映射为用户，直接使用用户信息）
            ConsumerEntity consumerEntity = new ConsumerEntity();
            // The admin is represented as a consumer with id 0 and a partnerUserId built from the
            // admin's id, so admin 7 becomes "talrevex_admin_7".
            consumerEntity.setId(0L);
            consumerEntity.setPartnerUserId("talrevex_admin_" + appLoginUserEntity.getId());
            consumerEntity.setNickname(appLoginUserEntity.getName());
            RequestCookieLocal.injectConsumerInfoIntoCookie4Admin(consumerEntity);

            return Result.success();
        } catch (Exception e) {
            LOGGER.warn("manager_admin - 管理员登录异常， account={}", loginParam.getAccount(), e);

        }
        // Reached only when an exception was caught above, for example a failed decryption. The
        // account is logged and the caller gets the E0000001 description.
        Result result = Result.fail();
        result.setMessage(ErrorCode.E0000001.getDesc());
        return result;
    }

    @PostMapping("/updateUrl")
    @ResponseBody
    public Result updateBaseConfig(@RequestBody @Valid AppBaseParam appBaseParam) {
        AppBaseConfigEntity appBaseConfigEntity = appBaseConfigDao.findById(appBaseParam.getId());
        if(null == appBaseConfigEntity){
            return Result.fail("配置不存在");
        }
        appBaseConfigEntity.setSubCreditsUrl(appBaseParam.getSubCreditsUrl());
        appBaseConfigEntity.setAddCreditsUrl(appBaseParam.getAddCreditsUrl());
        appBaseConfigEntity.setNotifyUrl(appBaseParam.getNotifyUrl());
        appBaseConfigEntity.setVirtualChargeUrl(appBaseParam.getVirtualChargeUrl());
        appBaseConfigDao.update(appBaseConfigEntity);
        return Result.success();
    }

    @RequestMapping("/getDetail")
    @ResponseBody
    public Result getDetail() {
        // Returns the one configuration record from getOne, with no id parameter; @RequestMapping
        // accepts any HTTP method.
        AppBaseConfigEntity appBaseConfigEntity = appBaseConfigDao.getOne();
        return Result.success(appBaseConfigEntity);
    }
}
