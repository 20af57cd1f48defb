/*
 * Validates an action config by compiling its "code" string while the object is created. The
 * result is wrapped in an anonymous Configable that reports the compile message as its single
 * error and exports nothing.
 */
package cn.com.talrevex.creditsclub.core.project.factory;

import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Configable;
import cn.com.talrevex.creditsclub.core.project.tool.IdMaker;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectCodeCompiler;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

public class ActionConfigCreator extends AbstractConfigCreator {

    @Override
    protected Configable doCreate(Configable playway, JSONObject content) {
        String code = content.getString("code");
        String error = null;
        // Compilation runs once, here; later findConfigErrors calls reuse the captured message and
        // do not compile again.
        try {
            new ProjectCodeCompiler().compiler(code);
        } catch (Exception e) {
            // Falls back to toString when the exception has no message, so a failure is never
            // stored as null, which would read as success.
            error = e.getMessage() != null ? e.getMessage() : e.toString();
        }

        final String errors = error;

        return new Configable() {

            @Override
            public List<String> findConfigErrors(CheckMode checkMode) {
                if (errors == null) {
                    // Returns null, not an empty list, when compilation succeeded.
                    return null;
                }
                return Arrays.asList(errors);
            }

            @Override
            public JSONObject export(boolean forSave) {
                return null;
            }
        };

    }

    @Override
    public String generateId() {
        return IdMaker.takeActionId();
    }

}
