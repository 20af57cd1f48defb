/*
 * Handler for action ADD on type ACTIVITY. CreditsHandlerManager collects it like every
 * NotifyCallerHandler bean, and its handle only logs a line and changes no state.
 */
package cn.com.talrevex.creditsclub.credits.handler;

import cn.com.talrevex.creditsclub.credits.enums.SourceBizTypeEnum;
import cn.com.talrevex.creditsclub.credits.param.ThirdCallbackResp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ActAddCreditsNotifyHandler implements NotifyCallerHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger(ActAddCreditsNotifyHandler.class);

    @Override
    public SourceBizTypeEnum getType() {
        return SourceBizTypeEnum.ACTIVITY;
    }

    /**
     * This string is the row key in CreditsHandlerManager's table, so it must equal the action
     * callers look up.
     */
    @Override
    public String getAction() {
        return "ADD";
    }

    @Override
    public void handle(ThirdCallbackResp message) {
        LOGGER.info("--------------业务方回调处理--------------");
    }
}
