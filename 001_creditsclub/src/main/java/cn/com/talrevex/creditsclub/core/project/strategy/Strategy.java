/*
 * Contract for a configured rule that picks an outcome for a user in an activity. Beyond the
 * configurable checks, it exposes identity, type, options, a demote option id and the owning
 * project.
 */
package cn.com.talrevex.creditsclub.core.project.strategy;

import cn.com.talrevex.creditsclub.core.project.Configable;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.strategy.option.Option;
import cn.com.talrevex.creditsclub.sdk.StrategyResult;

import java.util.List;

/**
 * 规则接口
 */
public interface Strategy extends Configable {

    String getId();

    String getName();

    Integer getType();

    String getDemoteOptionId();

    List<Option> getOptions();

    /**
     * 执行规则
     * @param userId
     * @param activityId
     * @return
     */
    StrategyResult execute(String userId, Long activityId,ProjectRequestContext context);

    /**
     * get Project
     * @return
     */
    Project getProject();

    /**
     * JSON property names of a rule; id, type, name, options and demoteOptionId match the keys
     * AbstractStrategy reads.
     */
    class JsonKey {

        public static final String ID = "id";

        /**
         * 类型
         */
        public static final String TYPE = "type";

        /**
         * 名称
         */
        public static final String NAME = "name";

        /**
         * 选项
         */
        public static final String OPTIONS = "options";

        /**
         * 降级选项Id
         */
        public static final String DEMOTE_OPTION_Id = "demoteOptionId";

        public static final String CODE="code";

    }

}
