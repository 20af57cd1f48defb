/*
 * Thin Spring service that forwards each call straight to ConsumerDao, with no validation or
 * caching.
 */
package cn.com.talrevex.creditsclub.consumer.service.impl;

import cn.com.talrevex.creditsclub.consumer.dao.ConsumerDao;
import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConsumerServiceImpl implements ConsumerService {

    @Autowired
    private ConsumerDao consumerDao;

    @Override
    public ConsumerEntity findById(Long id) {
        return consumerDao.getById(id);
    }

    @Override
    public ConsumerEntity findByPartnerUserId(String partnerUserId) {
        return consumerDao.getByPartnerUserId(partnerUserId);
    }

    @Override
    public ConsumerEntity insert(ConsumerEntity en) {
        consumerDao.insert(en);
        return en;
    }

    @Override
    public int update(ConsumerEntity en) {
        return consumerDao.updateById(en);
    }

}
