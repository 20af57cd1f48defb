/*
 * Creates operation configs by casting the parent to Project and delegating to
 * ProjectBuildFactory.buildOperationConfig; generateId always throws
 * UnsupportedOperationException.
 */
package cn.com.talrevex.creditsclub.core.project.factory;

import cn.com.talrevex.creditsclub.core.project.Configable;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.config.OperationConfig;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectBuildFactory;

import com.alibaba.fastjson.JSONObject;

public class OperationConfigCreator extends AbstractConfigCreator {

    @Override
	public OperationConfig doCreate(Configable project, JSONObject content) {
	    return ProjectBuildFactory.buildOperationConfig((Project)project, content);
    }

    @Override
    public String generateId() {
        throw new UnsupportedOperationException();
    }

}
