package cn.com.talrevex.creditsclub.manager.service;

import cn.com.talrevex.creditsclub.manager.param.credits.CreditsLogQueryParam;
import cn.com.talrevex.creditsclub.manager.vo.credits.CreditsLogVo;
import cn.com.talrevex.creditsclub.sdk.utils.PageList;

/**
 * 积分相关
 */
public interface CreditsBizService {

    /**
     * 分页查询积分
     * @param creditsQueryParam
     * @return
     */
    PageList<CreditsLogVo> pageQuery(CreditsLogQueryParam creditsQueryParam);
}
