/*
 * Creates a rule, returned as a Strategy, from JSON against a fresh, empty project instead of the
 * given parent, and takes new rule ids from IdMaker.takeRuleId.
 */
package cn.com.talrevex.creditsclub.core.project.factory;

import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.core.project.Configable;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.impl.ProjectImpl;
import cn.com.talrevex.creditsclub.core.project.strategy.Strategy;
import cn.com.talrevex.creditsclub.core.project.tool.IdMaker;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectBuildFactory;

import com.alibaba.fastjson.JSONObject;

public class RuleConfigCreator extends AbstractConfigCreator {

    @Override
	public Strategy doCreate(Configable project, JSONObject content) {
	    Project p = new ProjectImpl(new ProjectEntity(), Project.CheckLevel.CheckExcludeCode);
        return ProjectBuildFactory.buildRule(p, content, Project.CheckLevel.CheckIncludeCode);
    }

    @Override
    public String generateId() {
        return IdMaker.takeRuleId();
    }

}
