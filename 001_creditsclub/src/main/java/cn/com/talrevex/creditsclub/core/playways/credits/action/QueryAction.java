/*
 * Answers a status poll for a credit deduction: it takes the ticketNum request parameter, loads
 * the matching record through CreditsService and returns its state.
 */
package cn.com.talrevex.creditsclub.core.playways.credits.action;

import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.playways.credits.CreditsPlayway;
import cn.com.talrevex.creditsclub.core.playways.credits.entity.CreditsRecordEntity;
import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.action.Action;
import cn.com.talrevex.creditsclub.core.project.action.ActionTypeEnum;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public class QueryAction<P extends Playway<?>> implements Action<P> {

    /**
     * Same name as the request parameter read in execute.
     */
    public final static String TICKET_NUM = "ticketNum";

    private CreditsPlayway playway;

    public QueryAction(CreditsPlayway playway){
        this.playway = playway;
    }

    /**
     * A missing or empty ticketNum and an unknown ticket both raise BizRuntimeException instead of
     * returning a state, so any value returned belongs to an existing record. Right after
     * creditsCost the state is PROCESSING, as set there.
     */
    @Override
    public Object execute(ProjectRequestContext context) {
        HttpServletRequest request = context.getHttpRequest();
        String ticketNum = request.getParameter("ticketNum");

        if(StringUtils.isEmpty(ticketNum)){
            throw new BizRuntimeException("ticketNum is null");
        }
        CreditsRecordEntity record = playway.getCreditsService().find(ticketNum);

        if(record == null){
            throw new BizRuntimeException("Not Found TicketNum");
        }
        return record.getState();
    }

    @Override
    public String getId() {
        // CreditsPlayway registers this action under this key in its actionMap.
        return "queryStatus";
    }

    @Override
    public String getName() {
        return "查询扣积分结果";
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
