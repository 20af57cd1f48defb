/*
 * Sample join action that fills in the template's three hooks. accessableCheck enforces a daily
 * join limit, ticketCheck spends a credits ticket named in the request, and process draws a prize
 * from one fixed strategy id.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.demo;

import cn.com.talrevex.creditsclub.ecosphere.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.ecosphere.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.ecosphere.sdk.playway.JoinUserRequestApi;
import cn.com.talrevex.creditsclub.ecosphere.sdk.template.TemplatePresetAction;

/**
 * 参与活动示例
 */
public class JoinAction implements TemplatePresetAction<JoinUserRequestApi> {

    @Override
    public boolean accessableCheck(JoinUserRequestApi api, UserRequestContext context) {
        // The request is refused with an exception once today's count reaches the joinLimit
        // variable; with joinLimit 3 and 3 joins already today, it throws.
        Integer joinLimit = api.getIntVariable("joinLimit");
        Long todayNum = api.queryMyTodayCount();
        if (todayNum >= joinLimit) {
            throw new BizRuntimeException("今日参与次数已用完");
        }
        return true;
    }

    @Override
    public boolean ticketCheck(JoinUserRequestApi api, UserRequestContext context) {
        String ticketNum = context.getHttpRequest().getParameter("ticketNum");
        return api.useCreditsTicket(ticketNum);
    }

    @Override
    public Object process(JoinUserRequestApi api, UserRequestContext context) {
        return api.strategyPrize("r249d5f32");
    }
}
