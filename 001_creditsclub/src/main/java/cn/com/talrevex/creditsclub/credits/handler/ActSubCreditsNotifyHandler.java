/*
 * Turns a developer's callback about deducted activity credits into a status update on the credits
 * record. The ticket number is recovered from the callback's bizId. When the call succeeded, the
 * developer's JSON answer supplies the external business id stored with the record.
 */
package cn.com.talrevex.creditsclub.credits.handler;

import cn.com.talrevex.creditsclub.core.playways.credits.CreditsService;
import cn.com.talrevex.creditsclub.core.playways.credits.entity.CreditsRecordEntity;
import cn.com.talrevex.creditsclub.credits.enums.SourceBizTypeEnum;
import cn.com.talrevex.creditsclub.credits.param.ThirdCallbackResp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.apache.commons.lang3.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered under action "SUB" and type ACTIVITY. Sets the credits ticket of the activity to
 * success or fail by the developer's answer.
 */
@Component
public class ActSubCreditsNotifyHandler implements NotifyCallerHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(ActSubCreditsNotifyHandler.class);

    @Autowired
    private CreditsService creditsService;

    @Override
    public SourceBizTypeEnum getType() {
        return SourceBizTypeEnum.ACTIVITY;
    }

    @Override
    public String getAction() {
        return "SUB";
    }

    @Override
    public void handle(ThirdCallbackResp message) {
        LOGGER.info("--------creditsCallback--------");
        // The bizId carries the ACTIVITY type string as a prefix. removeStart strips it only when
        // present, so an unprefixed id passes through unchanged and a null bizId stays null.
        String ticketNum = StringUtils.removeStart(message.getBizId(), SourceBizTypeEnum.ACTIVITY.getType());
        // Only a successful message is parsed as JSON. A failed one skips parsing, so the record
        // is set to FAIL with a null external id.
        JSONObject answer = message.isSuccess() ? JSON.parseObject(message.getMessage()) : null;
        creditsService.updateStatus(ticketNum, message.isSuccess() ? CreditsRecordEntity.SUCCESS : CreditsRecordEntity.FAIL,
                answer == null ? null : answer.getString("bizId"));
    }
}
