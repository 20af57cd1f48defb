/*
 * Action whose compiled code must declare execute(api, context). execute passes the playway's user
 * request API and the request context through AbstractAction.invoke, which rethrows business
 * errors as business errors.
 */
package cn.com.talrevex.creditsclub.core.project.action;

import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;

import com.alibaba.fastjson.JSONObject;

public class CustomAction extends AbstractAction {

	public CustomAction(Playway playway, JSONObject config, Project.CheckLevel level) {
		super(playway, config, level);
	}

	@Override
	public Object execute(ProjectRequestContext context) {
		return this.invoke("execute", this.getPlayway().getUserRequestApi(), context);
	}
}
