/*
 * Contract for finding, inserting and updating consumers by id or partner user id.
 */
package cn.com.talrevex.creditsclub.consumer.service;

import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;

public interface ConsumerService {

    ConsumerEntity findById(Long id);

    ConsumerEntity findByPartnerUserId(String partnerUserId);

    ConsumerEntity insert(ConsumerEntity en);

    int update(ConsumerEntity en);

}
