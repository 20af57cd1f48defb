package cn.com.talrevex.creditsclub.sdk.utils;

import cn.com.talrevex.creditsclub.sdk.Api;
import cn.com.talrevex.creditsclub.sdk.riskmddata.RiskRuleEngineResult;

/**
 * 风控相关.
 */
public interface RiskMDApi extends Api {

    /**
     * 记录用户的某项操作的数据信息.
     *
     * @param userId  用户Id
     * @param type    命令
     * @param content 命令内容
     * @param os      操作系统
     */
    void log(Long userId, String type, String content, String os);

    /**
     * 使用风控规则进行风控检测.
     * @param userId  用户Id
     * @param type    命令
     * @param content 命令内容
     * @param os      操作系统
     **/
    RiskRuleEngineResult riskMDexecute(Long userId, String type, String content, String os);

    /**
     * 获取黑名单操作接口.
     * @return
     */
    BlackListServiceApi getBlackListServiceApi();
}
