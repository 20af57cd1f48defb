/*
 * Spring component that turns JSON parameters into calls on the credits, award, cookie, signing
 * and consumer services. creditsRequest and prizeRequest copy named JSON keys into request
 * objects. prizeRequest also writes the resulting order id back to the user prize record. Every
 * method except newGenConsumer catches any exception, logs the parameters and rethrows it as
 * BizRuntimeException, so callers see a single runtime type.
 */
package cn.com.talrevex.creditsclub.core.playways.base.talrevex.impl;

import cn.com.talrevex.credits.sdk.SignTool;
import cn.com.talrevex.creditsclub.comm.util.RequestCookieLocal;
import cn.com.talrevex.creditsclub.consumer.dao.ConsumerDao;
import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.core.playways.base.dao.UserPrizeRecordDao;
import cn.com.talrevex.creditsclub.core.playways.base.talrevex.RemoteTalrevexService;
import cn.com.talrevex.creditsclub.credits.enums.SourceBizTypeEnum;
import cn.com.talrevex.creditsclub.credits.param.SubCreditsRequest;
import cn.com.talrevex.creditsclub.credits.service.SubCreditsToDeveloper;
import cn.com.talrevex.creditsclub.order.pramas.ActivityAwardParams;
import cn.com.talrevex.creditsclub.order.service.ActivityAwardService;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.wolf.utils.NumberUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("remoteTalrevexService")
public class RemoteTalrevexServiceImpl implements RemoteTalrevexService {

    /**
     * The logger category is the interface class, so log lines appear under RemoteTalrevexService.
     */
    private static final Logger LOG = LoggerFactory.getLogger(RemoteTalrevexService.class);

    @Resource
    private SubCreditsToDeveloper subCreditsToDeveloper;
    @Resource
    private ActivityAwardService activityAwardService;
    @Autowired
    private ConsumerDao consumerDao;
    @Autowired
    private UserPrizeRecordDao userPrizeRecordDao;

    @Override
    public void creditsRequest(JSONObject json) {
        try {
            SubCreditsRequest request = new SubCreditsRequest();
            request.setBizType(SourceBizTypeEnum.ACTIVITY);
            request.setConsumerId(json.getLong("consumerId"));
            request.setCredits(json.getLong("credits"));
            request.setTransfer(json.getString("transfer"));
            // bizId is ACTIVITY's getType() value followed by projectOrderNo as text, so order
            // number 123 gives that value with 123 appended.
            request.setBizId(SourceBizTypeEnum.ACTIVITY.getType() + json.getString("projectOrderNo"));
            request.setSourceRelationId(json.getString("projectId"));
            request.setDescription(json.getString("description"));
            subCreditsToDeveloper.submit(request);

        } catch (Exception e) {
            // The log call does not pass the exception; its message and cause travel on in the
            // BizRuntimeException.
            LOG.error("creditsRequest error params:{}", json);
            throw new BizRuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public Long prizeRequest(JSONObject json) {
        try {
            ActivityAwardParams params = new ActivityAwardParams();
            params.setActId(json.getString("projectId"));
            params.setConsumerId(json.getLong("consumerId"));
            // A missing itemId is sent as 0 instead of null.
            params.setItemId(json.getLong("itemId") == null ? 0 : json.getLong("itemId"));
            params.setItemType(json.getString("itemType"));
            params.setTransfer(json.getString("transfer"));
            params.setExtJson(json.getString("ext"));
            // projectOrderNo serves as the award's bizId and, when it is numeric, as the prize
            // record id.
            String recordId = json.getString("projectOrderNo");
            params.setBizId(recordId);
            params.setDegree(json.getString("degree"));
            params.setDescription(json.getString("description"));
            Long orderId = activityAwardService.award(params);
            // a numeric order number is the id of the user prize record to link with the order
            if (StringUtils.isNotBlank(recordId) && NumberUtils.isNumeric(recordId)) {
                // A recordId of 42 that passes isNumeric leads to updateOrderId(orderId, 42); a
                // blank recordId skips the update.
                userPrizeRecordDao.updateOrderId(orderId, Long.valueOf(recordId));
            }
            // The order id is returned whether or not the record was linked.
            return orderId;
        } catch (Exception e) {
            LOG.error("prizeRequest error params:{}", json);
            throw new BizRuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public String kmsRequest(Long ts, String wdata4) {
        try {
            // Decryption is delegated to RequestCookieLocal using ts and wdata4.
            return RequestCookieLocal.decryptConsumerCookie4Activity(ts, wdata4);
        } catch (Exception e) {
            // Only ts is logged; wdata4 is kept out of the log line.
            LOG.error("kmsRequest error params:ts={}", ts);
            throw new BizRuntimeException(e.getMessage(), e);
        }
    }

    @Override
    public String talrevexSign(Map<String, String> params) {
        try {
            return SignTool.sign(params);
        } catch (Exception e) {
            LOG.error("talrevexSign error params:{}", params);
            // Unlike the other methods, the rethrown exception carries a fixed message meaning
            // that the signing call failed, instead of the cause's message.
            throw new BizRuntimeException("调用签名失败", e);
        }

    }

    @Override
    public Long newGenConsumer(String appKey, String partnerUserId) {
        // This method has no try/catch, so failures from consumerDao.insert propagate in their
        // original type.
        ConsumerEntity consumerEntity = new ConsumerEntity();
        consumerEntity.setPartnerUserId(partnerUserId);
        consumerDao.insert(consumerEntity);
        // Returns whatever id the entity holds after insert; this is null unless insert sets it.
        return consumerEntity.getId();
    }
}
