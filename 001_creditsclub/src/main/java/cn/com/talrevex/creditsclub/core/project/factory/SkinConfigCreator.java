/*
 * Creates a skin by casting the parent to Project and delegating to ProjectBuildFactory.buildSkin;
 * new skin ids come from IdMaker.takeSkinId.
 */
package cn.com.talrevex.creditsclub.core.project.factory;

import cn.com.talrevex.creditsclub.core.project.Configable;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.skin.Skin;
import cn.com.talrevex.creditsclub.core.project.tool.IdMaker;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectBuildFactory;

import com.alibaba.fastjson.JSONObject;

public class SkinConfigCreator extends AbstractConfigCreator {

    @Override
	public Skin doCreate(Configable project, JSONObject content) {
        return ProjectBuildFactory.buildSkin((Project)project, content);
    }

    @Override
    public String generateId() {
        return IdMaker.takeSkinId();
    }

}
