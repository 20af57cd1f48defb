package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

import cn.com.talrevex.creditsclub.ecosphere.sdk.Api;
import cn.com.talrevex.creditsclub.ecosphere.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.ecosphere.sdk.data.ConsumerData;

import java.util.List;

/**
 * 消费者信息相关API
 */
public interface ConsumerApi extends Api {

    /**
     * 根据消费者Id获取消费者信息
     * @param consumerId
     * @return
     */
    ConsumerData getConsumerData(Long consumerId);

    /**
     * 根据消费者ID批量查询消费者信息
     * @param consumerIds 消费者ID
     * @return 返回结果
     * @throws BizRuntimeException
     */
    List<ConsumerData> listConsumerByConsumerIds(List<Long> consumerIds) throws BizRuntimeException;


    /**
     * 查询用户是不是该项目下的新用户
     *
     * @param consumerId
     * @return
     * @throws BizRuntimeException
     */
    boolean isNewUser(Long consumerId) throws BizRuntimeException;

    /**
     * 根据ownerApp和partnerUserId获取消费者信息
     * @param partnerUserId 用户id
     * @return 消费者信息
     */
    ConsumerData findByAppAndPartnerUserId(String partnerUserId);

}
