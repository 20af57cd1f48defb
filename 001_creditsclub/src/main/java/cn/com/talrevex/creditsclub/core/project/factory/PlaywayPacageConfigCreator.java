/*
 * Checks a whole playway package. It loads the "operateConfig" array into a scratch project and
 * compiles "javaCode" into a map of playways. It returns a Configable whose errors are the compile
 * message, if any, followed by each built playway's own errors. All building happens once, at
 * creation; the returned object only reads the captured results and exports nothing. generateId is
 * not implemented.
 */
package cn.com.talrevex.creditsclub.core.project.factory;

import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Configable;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.impl.ProjectImpl;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectBuildFactory;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.NotImplementedException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaywayPacageConfigCreator extends AbstractConfigCreator {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlaywayPacageConfigCreator.class);

    @Override
	protected Configable doCreate(Configable parent, JSONObject content) {
	    final ProjectImpl project = new ProjectImpl(new ProjectEntity(), Project.CheckLevel.CheckExcludeCode);
        // Operation config is loaded into the scratch project before buildPlaywayMap receives that
        // same project.
        project.buildOperationConfig(content.getJSONArray("operateConfig"));
        // Stays an empty map when compiling throws, so findConfigErrors then reports only the
        // compile message.
        Map<String, Playway<?>> built = Collections.emptyMap();
        String error = null;
        // A code that fails to compile is reported as a config error, as in ActionConfigCreator.
        try {
            built = ProjectBuildFactory.buildPlaywayMap(project, 
                Project.CheckLevel.CheckIncludeCode, content.getString("javaCode"));
        } catch (Exception e) {
            LOGGER.warn("javaCode check failed", e);
            error = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        final Map<String, Playway<?>> map = built;
        final String compileError = error;
        return new Configable() {

            @Override
            public List<String> findConfigErrors(CheckMode checkMode) {
                // The compile message comes first, then playway errors in map order; with neither,
                // the list is empty rather than null.
                List<String> list = new ArrayList<>();
                if (compileError != null) {
                    list.add(compileError);
                }
                map.forEach((s, playway) -> list.addAll(playway.findConfigErrors(checkMode)));
                return list;
            }

            @Override
            public JSONObject export(boolean forSave) {
                return null;
            }
        };
    }

    @Override
    public String generateId() {
        throw new NotImplementedException("generateId");
    }

}
