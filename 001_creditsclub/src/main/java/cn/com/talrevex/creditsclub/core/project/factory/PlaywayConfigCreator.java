/*
 * Creates a playway from JSON against a fresh, empty project instead of the given parent, and
 * takes new playway ids from IdMaker.takePlaywayId.
 */
package cn.com.talrevex.creditsclub.core.project.factory;

import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.core.project.Configable;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.impl.ProjectImpl;
import cn.com.talrevex.creditsclub.core.project.tool.IdMaker;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectBuildFactory;

import com.alibaba.fastjson.JSONObject;

public class PlaywayConfigCreator extends AbstractConfigCreator {

    @Override
	public Playway<? extends Playway> doCreate(Configable project, JSONObject content) {
	    Project p = new ProjectImpl(new ProjectEntity(), Project.CheckLevel.CheckExcludeCode);
        return (Playway<? extends Playway>) ProjectBuildFactory.buildPlayway(p, content,
                Project.CheckLevel.CheckIncludeCode);
    }

    @Override
    public String generateId() {
        return IdMaker.takePlaywayId();
    }

}
