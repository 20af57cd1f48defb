/*
 * Serves the SDK's consumer lookups from ConsumerService. Both list methods go through findAll,
 * which removes duplicate ids, looks each one up separately and drops ids that have no record. One
 * list method then builds ConsumerExtra objects by hand from the id, nickname and avatar; the
 * other copies whole entities into ConsumerData. Lookup by partner user id copies a single entity.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.talrevex;

import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.data.ConsumerData;
import cn.com.talrevex.creditsclub.sdk.data.ConsumerExtra;
import cn.com.talrevex.creditsclub.sdk.utils.ConsumerApi;
import cn.com.talrevex.wolf.utils.BeanUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户信息：平台用户表（昵称、头像来自免登时的 dcustom）
 */
@Service("consumerApi")
public class ConsumerApiImpl implements ConsumerApi {

    @Autowired
    private ConsumerService consumerService;

    /**
     * One entry per distinct known id, in the order asked; unknown ids are left out.
     */
    @Override
    public List<ConsumerExtra> listConsumerExtraByConsumerIds(List<Long> consumerList) throws BizRuntimeException {
        List<ConsumerExtra> list = new ArrayList<>();
        for (ConsumerEntity consumer : findAll(consumerList)) {
            ConsumerExtra extra = new ConsumerExtra();
            extra.setConsumerId(consumer.getId());
            extra.setNickname(consumer.getNickname());
            extra.setAvatar(consumer.getAvatar());
            list.add(extra);
        }
        return list;
    }

    @Override
    public List<ConsumerData> listConsumerByConsumerIds(List<Long> consumerList) throws BizRuntimeException {
        // Keeps the same ids in the same order as listConsumerExtraByConsumerIds, since both use
        // findAll.
        return BeanUtils.copyList(findAll(consumerList), ConsumerData.class);
    }

    /**
     * The consumer record carries no sign-up time or first-visit mark, so newness can't be told.
     */
    @Override
    public boolean isNewUser(Long consumerId) throws BizRuntimeException {
        throw new UnsupportedOperationException("no sign-up time is kept for consumers");
    }

    @Override
    public ConsumerData findByAppAndPartnerUserId(String partnerUserId) {
        return BeanUtils.copy(consumerService.findByPartnerUserId(partnerUserId), ConsumerData.class);
    }

    private List<ConsumerEntity> findAll(List<Long> consumerIds) {
        List<ConsumerEntity> list = new ArrayList<>();
        // A null list gives an empty result instead of an exception.
        if (consumerIds == null) {
            return list;
        }
        // Distinct ids in first-seen order: for example, [3, 1, 3] is looked up as 3 and then 1,
        // with one findById call per id.
        for (Long id : new LinkedHashSet<>(consumerIds)) {
            ConsumerEntity consumer = consumerService.findById(id);
            // A missing consumer is skipped, so the result can be shorter than the distinct ids,
            // and positions need not line up with the input.
            if (consumer != null) {
                list.add(consumer);
            }
        }
        return list;
    }
}
