package cn.com.talrevex.creditsclub.credits.handler;

import cn.com.talrevex.creditsclub.credits.enums.SourceBizTypeEnum;
import cn.com.talrevex.creditsclub.credits.param.ThirdCallbackResp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Registered under action "SUB" and type ACTIVITY. handle only logs, so this callback changes no
 * state.
 */
@Component
public class ActSubCreditsNotifyHandler implements NotifyCallerHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(ActSubCreditsNotifyHandler.class);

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
    }
}
