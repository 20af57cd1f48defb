/*
 * Base for assist playway logic. Subclasses implement item creation and assisting, given the
 * request context and the assist API. The config method does nothing and can be overridden to read
 * AssistConfig.
 */
package cn.com.talrevex.creditsclub.playway.assist;

import cn.com.talrevex.creditsclub.UserRequestContext;
import cn.com.talrevex.creditsclub.playway.base.PlaywayCommonConfig;

public abstract class AssistPlaywayInstance {

    public void config(AssistConfig config) {

    }

    public abstract Object createItem(UserRequestContext mdc, AssistUserRequestApi api);

    public abstract Object doAssist(Long itemId, UserRequestContext mdc, AssistUserRequestApi api);

    public static class AssistConfig extends PlaywayCommonConfig<AssistConfig> {

    }
}
