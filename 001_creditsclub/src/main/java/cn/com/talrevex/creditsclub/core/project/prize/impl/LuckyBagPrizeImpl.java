/*
 * Hands a lucky-bag prize to the remote service's prizeRequest, tagging each request with item
 * type "lucky_bag" and a channel read from the project's attributes. execute runs inside a live
 * request: it fills in app, IP, user agent, transfer and a biz id looked up from the context's
 * "ticketNum", then adds proxy and OS flags taken from the HTTP request. executeByTimer has no
 * request, so it sends only the order, project, user, type and channel. getUrl falls back to a
 * configured lucky-bag URL when the prize config has none. findConfigErrors requires the channel
 * to be present.
 */
package cn.com.talrevex.creditsclub.core.project.prize.impl;

import cn.com.talrevex.creditsclub.core.playways.base.talrevex.TalrevexService;
import cn.com.talrevex.creditsclub.core.playways.credits.CreditsService;
import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.prize.AbstractPrize;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.core.project.tool.PropertiesTool;
import cn.com.talrevex.wolf.perf.timeprofile.RequestTool;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 福袋
 */
public class LuckyBagPrizeImpl extends AbstractPrize {

    /**
     * Sent as itemType by both execute paths.
     */
    private static final String TYPE = "lucky_bag";

    /**
     * Key under which the project's attributes hold the channel; getChannelType reads it on every
     * call rather than caching it.
     */
    public static final String CHANNEL_TYPE_KEY = "luckyBagChannelType";

    public LuckyBagPrizeImpl(Project project, JSONObject config) {
        super(project, config);
    }

    @Override
    public Integer getSubType() {
        // This prize has no subtype, so callers get null rather than a number.
        return null;
    }

    @Override
    public Object execute(String userId, Long recordId, ProjectRequestContext context) {
        // The bean is looked up by name on every call instead of being held in a field.
        CreditsService creditsService = (CreditsService) BeanFactory.getBean("creditsService");
        // The context value is cast to String, so a non-string "ticketNum" throws
        // ClassCastException here before any remote call is made.
        String bizId = creditsService.findBizId((String) context.getValue("ticketNum"));

        JSONObject params = new JSONObject();
        params.put("projectOrderNo", recordId);
        params.put("projectId", this.getProject().getId());
        params.put("consumerId", userId);
        params.put("appId", context.getAppId());
        params.put("itemType", TYPE);
        params.put("ip", context.getIp());
        params.put("ua", context.getUA());
        params.put("bizId", bizId);
        params.put("transfer", context.getTransfer());

        JSONObject ext = new JSONObject();
        ext.put("luckyChannel", this.getChannelType());
        // The proxy flag and OS both come from the HTTP request carried in the context.
        ext.put("isProxy", RequestTool.isProxy(context.getHttpRequest()));
        ext.put("os", RequestTool.getOS(context.getHttpRequest()));
        // ext is serialized and stored as a string field, not as a nested JSON object.
        params.put("ext", ext.toJSONString());

        // The remote call's result is returned unchanged to the caller.
        return TalrevexService.getRemoteTalrevexService().prizeRequest(params);
    }

    @Override
    public Object executeByTimer(Long recordId, String userId) {
        // No request context exists on the timer path, so the app, IP, UA, biz id and transfer
        // keys are absent from the params.
        JSONObject params = new JSONObject();
        params.put("projectOrderNo", recordId);
        params.put("projectId", this.getProject().getId());
        params.put("consumerId", userId);
        params.put("itemType", TYPE);

        JSONObject ext = new JSONObject();
        ext.put("luckyChannel", this.getChannelType());
        // Here ext carries only the channel, without the proxy and OS flags.
        params.put("ext", ext.toJSONString());

        return TalrevexService.getRemoteTalrevexService().prizeRequest(params);
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // isEmpty, not isBlank: a whitespace-only configured URL is returned as it is instead of
        // the fallback.
        if (StringUtils.isEmpty(url)) {
            PropertiesTool properties = (PropertiesTool) BeanFactory.getBean("propertiesTool");
            return properties.getLuckyBagUrl();
        }
        return url;
    }

    @Override
    public List<String> findConfigErrors(CheckMode checkMode) {
        List<String> list = super.findConfigErrors(checkMode);
        // This error is added even when the id is blank, in which case the message is formatted
        // with that blank id.
        if (StringUtils.isBlank(getChannelType())) {
            list.add(String.format("奖品[%s]: 福袋缺少渠道配置", this.getId()));
        }
        return list;
    }

    private String getChannelType() {
        // Returns null when the project's attributes lack the key, which findConfigErrors reports
        // as an error.
        return this.getProject().getAttributes().getString(CHANNEL_TYPE_KEY);
    }
}
