package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.comm.util.Result;
import cn.com.talrevex.creditsclub.manager.param.credits.CreditsLogQueryParam;

import javax.validation.Valid;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/manager/credits")
public class CreditsManagerCtrl {

    @PostMapping("queryCreditsLog")
    public Result<Long> createItem(@Valid @RequestBody CreditsLogQueryParam param) {
        return null;
    }
}
