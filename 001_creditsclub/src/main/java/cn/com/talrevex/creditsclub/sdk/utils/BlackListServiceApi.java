package cn.com.talrevex.creditsclub.sdk.utils;

import cn.com.talrevex.creditsclub.sdk.riskmddata.BlackListData;

/**
 * 黑名单dubbo
 */
public interface BlackListServiceApi {

    /**
     * 新增一个黑名单记录
     *
     * @param blackListData 黑名单對象
     */
    Long insert(BlackListData blackListData);

    /**
     * 根据用户ID查询黑名单
     * 如果存在，返回true；否则返回false
     *
     * @param userId 用户id
     */
    Boolean findByUserId(Long userId);

}
