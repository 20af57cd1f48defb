/*
 * Builds a strategy from a rule whose "code" field holds source text. Unless the check level is
 * CheckExcludeCode, the constructor passes that text to the project's code compiler, instantiates
 * the resulting class and logs the elapsed milliseconds. Any failure is wrapped in a
 * BizRuntimeException carrying the cause's message. execute always throws, so this strategy never
 * produces a result, and findConfigErrors adds a non-blank code check to the parent's checks.
 */
package cn.com.talrevex.creditsclub.core.project.strategy.impl;

import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.strategy.AbstractStrategy;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.StrategyResult;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomStrategyImpl extends AbstractStrategy {

    private static final Logger LOG = LoggerFactory.getLogger(CustomStrategyImpl.class);
    private String code;
    /**
     * Holds the instance of the compiled class and stays null when compilation is skipped.
     */
    private Object clazzInstance;

    public CustomStrategyImpl(Project project, JSONObject rule, Project.CheckLevel checkLevel) {
        super(project, rule);
        this.code = rule.getString("code");
        try {
            // Returning here still leaves code set, so findConfigErrors can still report a blank
            // code while nothing is compiled.
            if (checkLevel == Project.CheckLevel.CheckExcludeCode) {
                return;
            }

            long start = System.currentTimeMillis();
            Class<?> clazz = getProject().getCodeCompiler().compiler(code);
            // newInstance needs an accessible no-argument constructor on the compiled class. Its
            // checked exceptions are caught below and rethrown as BizRuntimeException.
            clazzInstance = clazz.newInstance();
            long end = System.currentTimeMillis();
            LOG.warn("compiler prize code {}ms", end - start);
        } catch (Exception e) {
            throw new BizRuntimeException("构建自定义发奖规则异常:" + e.getMessage(), e);
        }
    }

    @Override
    public StrategyResult execute(String userId, Long recordId, ProjectRequestContext context) {
        throw new BizRuntimeException("暂不支持");
    }

    @Override
    public List<String> findConfigErrors(CheckMode checkMode) {
        List<String> errors = super.findConfigErrors(checkMode);
        String id = getId();
        if (StringUtils.isBlank(id)) {
            // Without an id, only the parent's errors are returned, so a blank code is reported
            // only for rules that have an id.
            return errors;
        }
        if (StringUtils.isBlank(code)) {
            errors.add(String.format("规则[%s]：代码不能为空", id));
        }
        return errors;
    }

}
