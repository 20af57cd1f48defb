package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

/**
 * 通过partnerUserId查询用户黑名单是否存在需要进行的操作
 */
public interface BlackListServiceApi {

    /**
     * 根据partnerUserId查询相应的用户在黑名单是否存在
     *
     * @param partnerUserId
     * @return 存在返回true，不存在返回false
     */
    Boolean findByPartnerUserId(String partnerUserId);

}
