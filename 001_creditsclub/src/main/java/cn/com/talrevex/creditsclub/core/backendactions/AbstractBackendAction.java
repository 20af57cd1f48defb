/*
 * Holds the shared state of a backend action (its project, raw JSON config, id, type and check
 * level) and, when the check level includes code, compiles the config's "code" text through the
 * project's code compiler and keeps one instance of the resulting class. Subclasses reach that
 * instance through getActionInstance, which stays null when compilation was skipped. Validation
 * reports a missing id, type or code, and export hands the config back as it is.
 */
package cn.com.talrevex.creditsclub.core.backendactions;

import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 后台action基类
 */
public abstract class AbstractBackendAction implements BackendAction {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractBackendAction.class);

    /**
     * 活动项目
     */
    protected Project project;
    /**
     * 配置
     */
    protected JSONObject config;
    /**
     * action类型
     */
    private BackendActionEnum backendActionEnum;
    /**
     * 校验级别
     */
    protected Project.CheckLevel level;
    /**
     * 实例
     */
    private Object actionInstance = null;
    /**
     * actionId
     */
    protected String actionId;

    /**
     * 获得代码
     *
     * @return 代码
     */
    String getCode() {
        // Reads the "code" key, so config must be non-null before any call; returns null when the
        // key is absent.
        return config.getString("code");
    }

    /**
     * 抽象后台action
     *
     * @param project           项目
     * @param actionId          actionId
     * @param config            配置
     * @param backendActionEnum 类型
     * @param level             等级
     */
    AbstractBackendAction(Project project, String actionId, JSONObject config, BackendActionEnum backendActionEnum, Project.CheckLevel level) {
        // All fields are assigned before compiling because compile reads project and, on failure,
        // getId.
        this.project = project;
        this.config = config;
        this.backendActionEnum = backendActionEnum;
        this.level = level;
        this.actionId = actionId;
        String code = getCode();
        // Compilation happens only at CheckIncludeCode with non-blank code; in every other case
        // actionInstance stays null. A compile or instantiation failure escapes the constructor as
        // BizRuntimeException.
        if (level == Project.CheckLevel.CheckIncludeCode && StringUtils.isNotBlank(code)) {
            actionInstance = compile(code);
        }
    }

    @Override
    public String getId() {
        return actionId;
    }

    @Override
    public Integer getType() {
        return backendActionEnum.getCode();
    }

    /**
     * 查找配置错误
     *
     * @param checkMode 校验模式
     * @return 错误
     */
    @Override
    public List<String> findConfigErrors(CheckMode checkMode) {
        List<String> errors = new ArrayList<String>(1);
        // A blank id or a null type each ends the check at once, so the list holds at most one of
        // these; past them, a blank code adds one entry.
        if (StringUtils.isBlank(actionId)) {
            errors.add("后台actionId不能为空");
            return errors;
        }

        if (backendActionEnum == null) {
            errors.add(String.format("后台action[%s]：类型不能为空", actionId));
            return errors;
        }

        if (StringUtils.isBlank(getCode())) {
            errors.add(String.format("后台action[%s]: 代码不能为空", actionId));
        }

        return errors;
    }

    /**
     * export
     *
     * @param pureMode 纯化模式
     * @return json对象
     */
    @Override
    public JSONObject export(boolean pureMode) {
        // Returns the stored config object itself, so pureMode has no effect here.
        return config;
    }

    private Object compile(String code) {
        try {
            long start = System.currentTimeMillis();
            Class<?> clazz = project.getCodeCompiler().compiler(code);
            LOGGER.info("compiler action code {}ms", (System.currentTimeMillis() - start));
            // Creates the instance through the no-argument constructor; a class without one fails
            // here and is reported with the action id.
            return clazz.newInstance();
        } catch (Exception e) {
            throw new BizRuntimeException("初始化接口[" + getId() + "]异常:" + e.getMessage(), e);
        }
    }

    Object getActionInstance() {
        return actionInstance;
    }
}
