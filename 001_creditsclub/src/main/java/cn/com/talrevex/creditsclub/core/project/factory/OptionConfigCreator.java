/*
 * Creates strategy options by casting the parent to Strategy and delegating to
 * ProjectBuildFactory.buildOption; ids for new options come from IdMaker.takeOptionId.
 */
package cn.com.talrevex.creditsclub.core.project.factory;

import cn.com.talrevex.creditsclub.core.project.Configable;
import cn.com.talrevex.creditsclub.core.project.strategy.Strategy;
import cn.com.talrevex.creditsclub.core.project.strategy.option.Option;
import cn.com.talrevex.creditsclub.core.project.tool.IdMaker;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectBuildFactory;

import com.alibaba.fastjson.JSONObject;

public class OptionConfigCreator extends AbstractConfigCreator {

    @Override
	protected Option doCreate(Configable parent, JSONObject content) {
        return ProjectBuildFactory.buildOption((Strategy)parent, content);
    }

    @Override
    public String generateId() {
        return IdMaker.takeOptionId();
    }

}
