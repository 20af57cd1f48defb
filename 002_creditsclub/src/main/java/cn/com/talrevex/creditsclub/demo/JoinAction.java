/*
 * Preset join action in three steps: an access check against a daily limit, a ticket check that
 * spends a credits ticket named in the request, and processing that draws a prize by a fixed
 * strategy id.
 */
package cn.com.talrevex.creditsclub.demo;

import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.playway.JoinUserRequestApi;
import cn.com.talrevex.creditsclub.sdk.template.TemplatePresetAction;

public class JoinAction implements TemplatePresetAction<JoinUserRequestApi> {
	
	@Override
	public boolean accessableCheck(JoinUserRequestApi api, UserRequestContext context) {
		Integer joinLimit = api.getIntVariable("joinLimit");

		Long todayNum = api.queryMyTodayCount();

		// The limit is reached once today's count equals it; with a limit of 3, counts 0 to 2 pass
		// and count 3 throws.
		if (todayNum >= joinLimit) {
			throw new BizRuntimeException("今日参与次数已用完");
		}

		return true;
	}
	
	@Override
	public boolean ticketCheck(JoinUserRequestApi api, UserRequestContext context) {
		// The parameter is passed as is, and the API's boolean alone decides whether the check
		// passes.
		String ticketNum = context.getHttpRequest().getParameter("ticketNum");
		return api.useCreditsTicket(ticketNum);
	}

	@Override
	public Object process(JoinUserRequestApi api, UserRequestContext context) {
		return api.strategyPrize("r249d5f32");
	}

}
