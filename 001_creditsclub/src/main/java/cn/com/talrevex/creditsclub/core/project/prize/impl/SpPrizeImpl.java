/*
 * Grants a stage-property prize to a user through the userSpService bean's giveStageProperty,
 * passing the prize id and a subtype. The subtype comes from the config and falls back to
 * SpTypeNormal. execute grants one unit, using ids from the request context. executeByTimer grants
 * the count given by the thread's open-prize context and does nothing when that context is absent.
 * Both paths return null.
 */
package cn.com.talrevex.creditsclub.core.project.prize.impl;

import cn.com.talrevex.creditsclub.core.playways.base.service.UserSpService;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.prize.AbstractPrize;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.core.project.tool.OpenPrizeLocal;

import com.alibaba.fastjson.JSONObject;

public class SpPrizeImpl extends AbstractPrize {

    /**
     * Subtype values; within this class only SpTypeNormal is used, as the default.
     */
    public static final int SpTypeNormal = 0;
    public static final int SpTypeDay = 1;
    public static final int SpTypeMonth = 2;
    public static final int SpTypeWeek = 3;

    private String icon2;
    /**
     * An Integer, so a config without "subType" leaves it null rather than 0.
     */
    private Integer subType;

    public SpPrizeImpl(Project project, JSONObject config) {
        super(project, config);
        this.icon2 = config.getString("icon2");
        this.subType = config.getInteger("subType");
    }

    public String getIcon2() {
        return icon2;
    }

    @Override
    public Integer getSubType() {
        // For example, a config with no "subType" key makes this return 0.
        if (subType == null) {
            return SpTypeNormal;
        }
        return subType;
    }

    @Override
    public Object execute(String userId, Long recordId, ProjectRequestContext context) {
        UserSpService userSpService = (UserSpService) BeanFactory.getBean("userSpService");
        // The quantity is fixed at 1 on the request path, whatever the prize config says.
        userSpService.giveStageProperty(context.getProjectId(), context.getPlaywayId(), context.getActionId(), userId, this.getId(), this.getSubType(), 1);
        return null;
    }

    /**
     * 定时发奖流程调用该方法，数量取发奖上下文中的奖品数量，未设置时赋1个
     */
    @Override
    public Object executeByTimer(Long recordId, String userId) {
        // If no open-prize context is bound, the lambda never runs and nothing is granted.
        OpenPrizeLocal.getOpenPrizeContext().ifPresent((context) -> {
            UserSpService userSpService = (UserSpService) BeanFactory.getBean("userSpService");
            // For example, a prize count of 3 grants 3, and a null count grants 1.
            Integer spCount = context.getSendPrizeContext().getPrizeCount() == null ? 1 : context.getSendPrizeContext().getPrizeCount().intValue();
            userSpService.giveStageProperty(context.getProjectId(), context.getPlaywayId(), context.getActionId(), userId, this.getId(), this.getSubType(), spCount);
        });

        return null;
    }
}
