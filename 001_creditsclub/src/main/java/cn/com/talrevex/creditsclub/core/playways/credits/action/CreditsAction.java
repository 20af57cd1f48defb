/*
 * Handles a credit-deduction request. It takes the amount and description from request parameters
 * and the project's operator config, and stores a PROCESSING record under a new ticket number. It
 * then sends the deduction to the remote service and returns the ticket, which the caller polls
 * through the query action.
 */
package cn.com.talrevex.creditsclub.core.playways.credits.action;

import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.playways.base.talrevex.TalrevexService;
import cn.com.talrevex.creditsclub.core.playways.credits.CreditsPlayway;
import cn.com.talrevex.creditsclub.core.playways.credits.entity.CreditsRecordEntity;
import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.action.Action;
import cn.com.talrevex.creditsclub.core.project.action.ActionTypeEnum;
import cn.com.talrevex.creditsclub.core.project.config.OperationConfig;
import cn.com.talrevex.creditsclub.core.project.tool.IdMaker;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CreditsAction<P extends Playway<?>> implements Action<P> {

    /**
     * Default description, sent when the request has no desc key or that key has no configured
     * value.
     */
    private static final String DESCRIPTION = "星速台扣积分";
    private CreditsPlayway playway;

    public CreditsAction(CreditsPlayway playway){
        this.playway = playway;
    }

    @Override
    public Object execute(ProjectRequestContext context) {

        // toPlaywayId and toActionId are stored on the ticket; toActionId also selects the
        // operator config that can supply the amount.
        String toPlaywayId = context.getHttpRequest().getParameter("toPlaywayId");
        String toActionId = context.getHttpRequest().getParameter("toActionId");
        String description = context.getHttpRequest().getParameter("desc");
        String credits = context.getHttpRequest().getParameter("credits");

        if(StringUtils.isEmpty(toPlaywayId) || StringUtils.isEmpty(toActionId)) {
            throw new BizRuntimeException("参数错误");
        }

        OperationConfig config = playway.getProject().getOperatorConfig().get(toActionId);

        long quantity;
        // An explicit credits parameter takes precedence over config. Example: with credits absent
        // and a config value of "100" the amount is 100; credits "-5" is rejected; non-numeric
        // text from either source throws NumberFormatException from Long.parseLong. Zero is
        // accepted.
        if(StringUtils.isBlank(credits)) {
            if (config == null) {
                throw new BizRuntimeException("未配置扣积分变量");
            }
            if (config.getValue() == null) {
                throw new BizRuntimeException("未配置扣积分值");
            }
            quantity = Long.parseLong(config.getValue());
        }else {
            quantity = Long.parseLong(credits);
            if(quantity < 0){
                throw new BizRuntimeException("非法积分数："+credits);
            }
        }


        String desc  = null;

        // desc names an operator config key, not the text itself; a missing key or a null value
        // falls back to DESCRIPTION.
        if(description != null) {
            OperationConfig descConfig  = playway.getProject().getOperatorConfig().get(description);
             if(descConfig == null || descConfig.getValue() == null){
                 desc = null;
             }else{
                 desc = descConfig.getValue();
             }
        }



        // The record is inserted before the remote call, so the ticket can be queried while the
        // deduction is processing; used starts as false.
        CreditsRecordEntity record = new CreditsRecordEntity();
        record.setTicketNum(IdMaker.takeTicketNum());
        record.setProjectId(context.getProjectId());
        record.setPlaywayId(toPlaywayId);
        record.setActionId(toActionId);
        record.setUserId(context.getUserId());
        record.setQuantity(quantity);
        record.setState(CreditsRecordEntity.PROCESSING);
        record.setUsed(false);
        playway.getCreditsService().insert(record);

        JSONObject params = new JSONObject();
        // projectOrderNo carries the ticket number, which links the remote deduction back to this
        // record.
        params.put("projectOrderNo", record.getTicketNum());
        params.put("consumerId", context.getUserId());
        params.put("credits", record.getQuantity());
        params.put("appId", context.getAppId());
        params.put("transfer", context.getTransfer());
        params.put("ip", context.getIp());
        params.put("description", desc == null ? DESCRIPTION : desc);
        params.put("projectId", context.getProject().getId());

        TalrevexService.getRemoteTalrevexService().creditsRequest(params);

        // The ticket number is returned, not the result of the deduction; the outcome is read
        // later through queryStatus.
        return record.getTicketNum();
    }

    @Override
    public String getId() {
        return "creditsCost";
    }

    @Override
    public String getName() {
        return "扣积分接口";
    }

    @Override
    public Integer getType() {
        return ActionTypeEnum.CREDITS.getType();
    }

    @Override
    public P getPlayway() {
        return null;
    }

    @Override
    public List<String> findConfigErrors(CheckMode checkMode) {
        return null;
    }

    @Override
    public JSONObject export(boolean pureMode) {
        return null;
    }
}
