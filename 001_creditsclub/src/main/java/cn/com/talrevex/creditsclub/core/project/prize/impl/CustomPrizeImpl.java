/*
 * Builds a prize whose behaviour is given as source code in the config's "code" key. The
 * constructor compiles that code through the project's code compiler unless the level is
 * CheckExcludeCode, and only CheckIncludeCode also creates an instance of the compiled class. Any
 * failure while compiling or instantiating aborts construction with a BizRuntimeException. The
 * execute methods return null without acting, and findConfigErrors adds a check that the code is
 * not blank.
 */
package cn.com.talrevex.creditsclub.core.project.prize.impl;

import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.prize.AbstractPrize;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义商品
 */
public class CustomPrizeImpl extends AbstractPrize {
    private final static Logger LOG = LoggerFactory.getLogger(CustomPrizeImpl.class);

    /**
     * Kept even when compilation is skipped, so findConfigErrors can still report a blank value.
     */
    private String code;
    /**
     * Stays null unless the level is CheckIncludeCode and both compiling and instantiating
     * succeeded.
     */
    private Object clazzInstance;

    public CustomPrizeImpl(Project project, JSONObject config, Project.CheckLevel level) {
        super(project, config);
        this.code = config.getString("code");
        try {
            // This early return happens inside the try, so this level stores the code without ever
            // passing it through the compiler.
            if (level == Project.CheckLevel.CheckExcludeCode) {
                // 不需要代码的检查
                return;
            }

            long start = System.currentTimeMillis();
            // Runs for every level other than CheckExcludeCode, so a compile error fails
            // construction even when no instance is wanted.
            Class<?> clazz = this.getProject().getCodeCompiler().compiler(code);
            if (level == Project.CheckLevel.CheckIncludeCode) {
                // 只创建所有类初始化时创建实例
                this.clazzInstance = clazz.newInstance();
            }
            long end = System.currentTimeMillis();
            LOG.warn("compiler prize code {}ms", (end-start));
        } catch (Exception e) {
            // Wraps compile and newInstance failures alike, appending the cause's message and
            // keeping the original as the cause.
            throw new BizRuntimeException("初始化自定义商品异常：" + e.getMessage(), e);
        }
    }

    @Override
    public Integer getSubType() {
        return 0;
    }

    @Override
    public Object execute(String userId, Long recordId, ProjectRequestContext context) {
        return null;
    }

    @Override
    public Object executeByTimer(Long recordId, String userId) {
        return null;
    }

    /**
     * 参数检查
     */
    @Override
    public List<String> findConfigErrors(CheckMode checkMode) {
        List<String> errors = super.findConfigErrors(checkMode);
        String id = this.getId();
        // With a blank id only the parent's errors are returned, so no message is formatted with
        // an empty prize id.
        if (StringUtils.isBlank(id)) {
            return errors;
        }

        if (StringUtils.isBlank(code)) {
            errors.add(String.format("奖品[%s]：代码不能为空", id));
        }

        return errors;
    }
}
