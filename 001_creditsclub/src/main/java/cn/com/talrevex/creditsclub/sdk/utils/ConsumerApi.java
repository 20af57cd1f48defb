package cn.com.talrevex.creditsclub.sdk.utils;

import cn.com.talrevex.creditsclub.sdk.Api;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.data.ConsumerData;
import cn.com.talrevex.creditsclub.sdk.data.ConsumerExtra;

import java.util.List;

/**
 * 积分相关api
 */
public interface ConsumerApi extends Api{

    /**
     * 根据用户id列表获取用户的扩展信息
     *
     * @param consumerList 用户id
     * @return
     */
    List<ConsumerExtra> listConsumerExtraByConsumerIds(List<Long> consumerList) throws BizRuntimeException;

    /**
     * 根据用户id列表获取用户的信息
     *
     * @param consumerList 用户id
     * @return
     */
    List<ConsumerData> listConsumerByConsumerIds(List<Long> consumerList) throws BizRuntimeException;

    /**
     * 是否是新用户
     * 
     * @param consumerId 用户id
     * @return 如果是新用户，则返回true; 否则返回false
     */
    public boolean isNewUser(Long consumerId) throws BizRuntimeException ;

    /**
     * 根据应用id和用户id查询用户信息
     *
     * @param partnerUserId 用户在开发者系统中的id
     * @return 用户信息
     */
    public ConsumerData findByAppAndPartnerUserId(String partnerUserId);

}
