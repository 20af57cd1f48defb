/*
 * Preset action for a join playway, built from a JSON action definition; it adds nothing beyond
 * PresetAction typed to JoinPlayway.
 */
package cn.com.talrevex.creditsclub.core.playways.join;

import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.action.PresetAction;

import com.alibaba.fastjson.JSONObject;

public class JoinAction extends PresetAction<JoinPlayway> {

    public JoinAction(JoinPlayway playway, JSONObject action, Project.CheckLevel level) {
        super(playway, action, level);
    }
}
