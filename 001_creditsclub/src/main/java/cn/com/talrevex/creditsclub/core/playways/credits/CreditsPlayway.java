/*
 * Binds the "credits" playway to its project and registers its two actions, the credit deduction
 * and the result query, in actionMap keyed by each action's getId. Both actions reach their
 * storage through getCreditsService, which looks the bean up in BeanFactory on every call instead
 * of holding a reference.
 */
package cn.com.talrevex.creditsclub.core.playways.credits;

import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.playways.PlaywayEnum;
import cn.com.talrevex.creditsclub.core.playways.credits.action.CreditsAction;
import cn.com.talrevex.creditsclub.core.playways.credits.action.QueryAction;
import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.action.Action;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.sdk.UserRequestApi;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class CreditsPlayway implements Playway<CreditsPlayway> {

    /**
     * Keys are "creditsCost" and "queryStatus"; getActions returns this map itself, so callers
     * share this instance.
     */
    protected Map<String, Action<CreditsPlayway>> actionMap = new HashMap<>();

    private Project x;

    public final static String playwayId = "credits";

    private PlaywayEnum type;

    public CreditsPlayway(Project x, PlaywayEnum type){
        this.x =x;
        this.type = type;

        CreditsAction subAction = new CreditsAction(this);
        actionMap.put(subAction.getId(), subAction);

        QueryAction queryAction = new QueryAction(this);
        actionMap.put(queryAction.getId(),queryAction);
    }

    @Override
    public PlaywayEnum getType() {
        return type;
    }

    /**
     * The cast requires the bean named "creditsService" to implement CreditsService; any other
     * bean fails with ClassCastException at call time.
     */
    public CreditsService getCreditsService() {
        return (CreditsService) BeanFactory.getBean("creditsService");
    }

    @Override
    public String getId() {
        return playwayId;
    }

    @Override
    public Map<String, Action<CreditsPlayway>> getActions() {
        return actionMap;
    }

    @Override
    public UserRequestApi getUserRequestApi() {
        return null;
    }

    @Override
    public Project getProject() {
        return x;
    }

    /**
     * playwayId is a non-blank constant, so this always returns an empty list.
     */
    @Override
    public List<String> findConfigErrors(CheckMode checkMode) {
        List<String> errors = new ArrayList<>();
        if (StringUtils.isBlank(playwayId)) {
            errors.add("玩法ID不能为空");
            return errors;
        }
        return errors;
    }

    @Override
    public JSONObject export(boolean pureMode) {
        return null;
    }
}
