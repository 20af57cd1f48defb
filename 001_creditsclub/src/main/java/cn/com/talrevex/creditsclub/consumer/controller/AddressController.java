/*
 * Serves JSON endpoints under /address: one lists child administrative divisions for a parent
 * code, and two read and save the current user's shipping address. Both user endpoints take the
 * user id from RequestLocal, so it must already be bound to the request thread when they run.
 * Every endpoint catches any exception, logs it and returns Result.fail with a fixed message, so
 * callers get a result rather than an error. Non-blank stored address parts leave encrypted by
 * DESCrypto.encrypt3DE, while incoming detail text passes through DESCryptoUtil.getAddr and
 * cleaning before it is stored.
 */
package cn.com.talrevex.creditsclub.consumer.controller;

import cn.com.talrevex.creditsclub.comm.util.DESCrypto;
import cn.com.talrevex.creditsclub.comm.util.DESCryptoUtil;
import cn.com.talrevex.creditsclub.comm.util.Result;
import cn.com.talrevex.creditsclub.consumer.dto.UserAddressDto;
import cn.com.talrevex.creditsclub.consumer.entity.AdministrativeDivisionEntity;
import cn.com.talrevex.creditsclub.consumer.entity.UserAddressEntity;
import cn.com.talrevex.creditsclub.consumer.service.AddressService;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.wolf.utils.HtmlUtils;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 地址控制器
 */
@RestController
@RequestMapping("/address")
public class AddressController {

    private static final Logger log = LoggerFactory.getLogger(AddressController.class);

    /**
     * Request parameter names that saveAddr reads from the form.
     */
    public static final String ID          = "id";
    public static final String ADDR_USER   = "userName";
    public static final String ADDR_PHONE  = "addrPhone";
    public static final String ADDR_DETAIL = "addrDetail";
    public static final String ADDR_CODE  = "addrCode";

    @Autowired
    private AddressService addressService;

    /**
     * 通过父code获取子列表
     */
    @GetMapping("getChildrenByParentCode")
    public Result<List<AdministrativeDivisionEntity>> getChildrenByParentCode(@RequestParam(value = "parentCode", required = false) String parentCode){
        try {
            // parentCode is optional, so a null value is passed to the service unchanged.
            List<AdministrativeDivisionEntity> list = addressService.getChildrenByParentCode(parentCode);
            return Result.success(list);
        } catch (Exception e){
            log.error("通过父code获取子列表异常，parentCode={}", parentCode, e);
            return Result.fail("通过父code获取子列表异常");
        }
    }

    /**
     * 获取用户默认地址
     */
    @GetMapping("getUserAddress")
    public Result<UserAddressEntity> getDefaultAddress(HttpServletRequest request) {
        try {
            // Any failure in reading or converting the bound user id lands in the catch block and
            // returns the fail result.
            UserAddressDto addressDto = addressService.getUserAddress(Long.valueOf(RequestLocal.getUserId()));
            // A user with no address gets success with empty data, not a failure.
            if (null == addressDto){
                return Result.success();
            }
            // Each non-blank part is replaced in place by its encrypted form; blank parts go back
            // unchanged.
            if(StringUtils.isNotBlank(addressDto.getAddrProvince())){
                addressDto.setAddrProvince(DESCrypto.encrypt3DE(addressDto.getAddrProvince()));
            }
            if(StringUtils.isNotBlank(addressDto.getAddrCity())){
                addressDto.setAddrCity(DESCrypto.encrypt3DE(addressDto.getAddrCity()));
            }
            if(StringUtils.isNotBlank(addressDto.getAddrArea())){
                addressDto.setAddrArea(DESCrypto.encrypt3DE(addressDto.getAddrArea()));
            }
            if(StringUtils.isNotBlank(addressDto.getAddrStreet())){
                addressDto.setAddrStreet(DESCrypto.encrypt3DE(addressDto.getAddrStreet()));
            }
            if(StringUtils.isNotBlank(addressDto.getAddrDetail())){
                addressDto.setAddrDetail(DESCrypto.encrypt3DE(addressDto.getAddrDetail()));
            }
            return Result.success(addressDto);
        } catch (Exception e){
            // isSetUser is checked so the log call does not itself fail when no user is bound.
            log.error("查询用户地址信息异常，consumerId={}", RequestLocal.isSetUser() ? RequestLocal.getUserId() : null, e);
            return Result.fail("查询用户地址信息异常");
        }
    }

    /**
     * 保存用户收货地址
     */
    @PostMapping("/saveAddress")
    public Result<Long> saveAddr(HttpServletRequest request) {
        try {
            Long cId = Long.valueOf(RequestLocal.getUserId());
            String addrId = request.getParameter(ID);
            String userName = request.getParameter(ADDR_USER);
            String addrPhone = request.getParameter(ADDR_PHONE);
            String addrDetail = request.getParameter(ADDR_DETAIL);
            // The order matters: getAddr first, then HTML entities are unescaped so encoded markup
            // reaches cleanXss, then plain spaces are removed. For example, "Room 1 01" is stored
            // as "Room101".
            addrDetail = DESCryptoUtil.getAddr(addrDetail);
            addrDetail = StringEscapeUtils.unescapeHtml3(addrDetail);
            addrDetail = HtmlUtils.cleanXss(addrDetail);
            addrDetail = StringUtils.replace(addrDetail, " ", "");
            String addrCode = request.getParameter(ADDR_CODE);

            // 参数验证
            if(StringUtils.isBlank(userName) || StringUtils.isBlank(addrPhone)
                    || StringUtils.isBlank(addrDetail) || StringUtils.isBlank(addrCode)) {
                return Result.fail("收货地址不全");
            }
            // A code shorter than 9 characters is rejected with the same message as a blank one;
            // for example, a 6-character code fails.
            if(addrCode.length()<9) {
                return Result.fail("收货地址不全");
            }

            // 执行插入/更新操作
            long id = addressService.saveAddr(addrId, cId, userName, addrCode, addrDetail, addrPhone, 1);
            // The service returns 0 when nothing was saved, and this is reported as a failure.
            if(id==0L) {
                return Result.fail("保存收货地址错误");
            }
            return Result.success(id);
        } catch (Exception e){
            log.error("保存用户地址信息异常，consumerId={}", RequestLocal.isSetUser() ? RequestLocal.getUserId() : null, e);
            return Result.fail("保存用户地址信息异常");
        }
    }
}
