package cn.com.talrevex.creditsclub.core.sdkimpl.talrevex;

import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.risk.dao.RiskBlockListDao;
import cn.com.talrevex.creditsclub.risk.enums.RiskBlockTypeEnum;
import cn.com.talrevex.creditsclub.sdk.riskmddata.BlackListData;
import cn.com.talrevex.creditsclub.sdk.utils.BlackListServiceApi;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 黑名单：平台风控黑名单（开发者用户id类型）
 */
@Service
public class BlackListServiceApiImpl implements BlackListServiceApi {

    @Autowired
    private ConsumerService consumerService;

    @Autowired
    private RiskBlockListDao riskBlockListDao;

    /**
     * BlackListData holds no fields, so there is nothing to insert.
     */
    @Override
    public Long insert(BlackListData blackListData) {
        throw new UnsupportedOperationException("BlackListData names no user");
    }

    /**
     * The block list keeps developer user ids; the consumer id is mapped to its partner user id.
     */
    @Override
    public Boolean findByUserId(Long userId) {
        ConsumerEntity consumer = consumerService.findById(userId);
        if (consumer == null) {
            return false;
        }
        return riskBlockListDao.getByType(RiskBlockTypeEnum.PARTNER_USER_ID.getType(), consumer.getPartnerUserId()) != null;
    }
}
