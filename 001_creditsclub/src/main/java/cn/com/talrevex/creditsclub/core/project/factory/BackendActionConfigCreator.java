/*
 * Builds a Configable for backend-action JSON whose checks are deferred. Creation only makes a
 * scratch project. Each findConfigErrors call rebuilds the backend actions from the captured
 * content and collects every action's errors. export returns null, and generateId is not
 * implemented.
 */
package cn.com.talrevex.creditsclub.core.project.factory;

import cn.com.talrevex.creditsclub.core.backendactions.BackendAction;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Configable;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.impl.ProjectImpl;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectBuildFactory;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.NotImplementedException;

public class BackendActionConfigCreator extends AbstractConfigCreator {

    @Override
	protected Configable doCreate(Configable parent, JSONObject content) {
        // The scratch project uses CheckExcludeCode, while buildBackendActions below is called
        // with CheckIncludeCode; the parent argument is ignored.
        final Project p = new ProjectImpl(new ProjectEntity(), Project.CheckLevel.CheckExcludeCode);
	    return new Configable() {
            @Override
            public List<String> findConfigErrors(CheckMode checkMode) {
                // The build is repeated on every call, so its cost is paid per check and the
                // result follows the content as it is at that moment.
                Map<String,BackendAction> map = ProjectBuildFactory
                        .buildBackendActions(p, content, Project.CheckLevel.CheckIncludeCode);
                final List<String> errors = new ArrayList<>();
                // Errors are appended in the map's iteration order; an empty map gives an empty
                // list, not null.
                map.forEach((actionId, action) -> errors.addAll(action.findConfigErrors(checkMode)));
                return errors;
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
