/*
 * Handler for action SUB on type EXCHANGE whose handle does nothing. A lookup for that pair finds
 * a bean rather than null, and the callback changes no state.
 */
package cn.com.talrevex.creditsclub.credits.handler;

import cn.com.talrevex.creditsclub.credits.enums.SourceBizTypeEnum;
import cn.com.talrevex.creditsclub.credits.param.ThirdCallbackResp;

import org.springframework.stereotype.Component;

@Component
public class ExchangeSubCreditsNotifyHandler implements NotifyCallerHandler {

    @Override
    public SourceBizTypeEnum getType() {
        return SourceBizTypeEnum.EXCHANGE;
    }

    @Override
    public String getAction() {
        return "SUB";
    }

    @Override
    public void handle(ThirdCallbackResp message) {
    }
}
