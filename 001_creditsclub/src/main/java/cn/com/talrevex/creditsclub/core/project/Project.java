/*
 * Read-only view of a configured project: its identity, timing and state, plus maps of playways,
 * backend actions, prizes, strategies, skins and operation configs. It also checks and exports its
 * config through Configable.
 */
package cn.com.talrevex.creditsclub.core.project;

import cn.com.talrevex.creditsclub.core.backendactions.BackendAction;
import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.core.project.config.OperationConfig;
import cn.com.talrevex.creditsclub.core.project.prize.Prize;
import cn.com.talrevex.creditsclub.core.project.skin.Skin;
import cn.com.talrevex.creditsclub.core.project.strategy.Strategy;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectCodeCompiler;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.Map;
import java.util.Properties;

public interface Project extends Configable {

    enum CheckLevel {
        CheckExcludeCode,
        CheckIncludeCode,
        CheckIncludeCodeButNotLoad,
    }

    /**
     * Key names used in the project JSON for each configured part; STRATEGY is stored under rules.
     */
    class JsonKey {
        public static final String SKIN = "skins";
        public static final String PLAYWAY = "playways";
        public static final String STRATEGY = "rules";
        public static final String PRIZE = "prizes";
        public static final String OPERATE_CONFIG = "operateConfig";
        public static final String BACKEND_ACTION = "backendAction";
        public static final String JAVA_CODE = "javaCode";
        public static final String HTML_CODE = "htmlCode";
        public static final String DEVELOPERS = "developers";
        public static final String TESTERS = "testers";
        public static final String OPERATORS = "operators";
        public static final String IS_PROD = "isProd";
    }

    String getId();

    int getActivityType();

    String getName();

    /**
     * Boxed, so callers must allow for null.
     */
    Integer getState();

    Date getStartTime();

    Date getEndTime();

    Date getGmtModified();

    String getOperator();

    /**
     * Boxed, so the result may be null as well as true or false.
     */
    Boolean enableOpenBs();

    Map<String, OperationConfig> getOperatorConfig();

    /**
     * Keyed by playway id, since ProjectHandler.invoke looks up the playway here by the playwayId
     * it is given.
     */
    Map<String, Playway<? extends Playway<?>>> getPlayways();

    /**
     * Keyed by action id, since ProjectHandler.backendInvoke looks up the action by actionId.
     */
    Map<String, BackendAction> getBackendActions();

    Map<String, Prize> getPrizes();

    Map<String, Strategy> getStrategy();

    Map<String, Skin> getSkins();

    ProjectEntity getEntity();

    JSONObject getAttributes();

    ProjectCodeCompiler getCodeCompiler();

    Properties getDevProperties();

}
