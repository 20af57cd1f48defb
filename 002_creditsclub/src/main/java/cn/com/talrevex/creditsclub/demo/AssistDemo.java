/*
 * Sample assist playway in two steps: creating an item reads the "item" request parameter and
 * registers it through the API, and assisting passes the item id straight to the API.
 */
package cn.com.talrevex.creditsclub.demo;

import cn.com.talrevex.creditsclub.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.sdk.playway.assist.AssistPlaywayInstance;
import cn.com.talrevex.creditsclub.sdk.playway.assist.AssistUserRequestApi;

public class AssistDemo extends AssistPlaywayInstance {
	
	@Override
	public Object createItem(UserRequestContext context, AssistUserRequestApi api) {
		// Null if the request lacks the parameter; the value goes to createAssistItem unchanged.
		String item = context.getHttpRequest().getParameter("item");
		Long assistItemId = api.createAssistItem(item);
		return assistItemId;
	}

	@Override
	public Object doAssist(Long assistItemId, UserRequestContext context, AssistUserRequestApi api) {
		return api.doAssist(assistItemId);
	}

}
