/*
 * Sample assist playway. createItem reads the item request parameter, passes it to the API to
 * create an assist item and returns the new Long id. doAssist forwards an assist item id to the
 * API's doAssist and returns that result unchanged.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.demo;

import cn.com.talrevex.creditsclub.ecosphere.sdk.UserRequestContext;
import cn.com.talrevex.creditsclub.ecosphere.sdk.playway.assist.AssistPlaywayInstance;
import cn.com.talrevex.creditsclub.ecosphere.sdk.playway.assist.AssistUserRequestApi;

/**
 * 助力类玩法实例示例
 *
 */
public class AssistDemo extends AssistPlaywayInstance {

    @Override
    public Object createItem(UserRequestContext context, AssistUserRequestApi api) {
        String item = context.getHttpRequest().getParameter("item");
        Long assistItemId = api.createAssistItem(item);
        return assistItemId;
    }

    @Override
    public Object doAssist(Long assistItemId, UserRequestContext context, AssistUserRequestApi api) {
        return api.doAssist(assistItemId);
    }
}
