/*
 * Exposes one POST endpoint that returns a page of credits log entries for a validated query,
 * delegating to CreditsBizService.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.comm.util.Result;
import cn.com.talrevex.creditsclub.manager.param.credits.CreditsLogQueryParam;
import cn.com.talrevex.creditsclub.manager.service.CreditsBizService;
import cn.com.talrevex.creditsclub.manager.vo.credits.CreditsLogVo;
import cn.com.talrevex.creditsclub.sdk.utils.PageList;

import javax.annotation.Resource;
import javax.validation.Valid;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/credits")
public class CreditsManagerCtrl {

    @Resource
    private CreditsBizService creditsBizService;

    /**
     * The validated body goes straight to pageQuery. Exceptions are not caught here and reach
     * Spring's handling.
     */
    @PostMapping("queryCreditsLog")
    public Result<PageList<CreditsLogVo>> createItem(@Valid @RequestBody CreditsLogQueryParam param) {
        return Result.success(creditsBizService.pageQuery(param));
    }
}
