/*
 * Sends an external catalog item, identified by refType and refId with a degree (tier), to the
 * remote service's prizeRequest. execute lets the request context override the degree and add a
 * description. executeByTimer uses the configured degree, sends empty request fields and takes its
 * description from the thread's open-prize context. The static executeIncreaseCredits sends a
 * credits increase with no prize instance at all. findConfigErrors requires the type, requires the
 * id except for increase-credits, and checks the degree format for recharge types.
 */
package cn.com.talrevex.creditsclub.core.project.prize.impl;

import cn.com.talrevex.creditsclub.core.playways.base.talrevex.TalrevexService;
import cn.com.talrevex.creditsclub.core.playways.credits.CreditsService;
import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.prize.AbstractPrize;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.core.project.tool.OpenPrizeLocal;
import cn.com.talrevex.creditsclub.core.project.tool.PropertiesTool;
import cn.com.talrevex.creditsclub.sdk.ProjectOpenPrizeContext;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class TalrevexItemPrizeImpl extends AbstractPrize {

    /**
     * 档位
     */
    private String degree;
    /**
     * 兑吧商品ID
     */
    private String refId;
    /**
     * 兑吧商品类型
     */
    private String refType;

    public TalrevexItemPrizeImpl(Project project, JSONObject config) {
        super(project, config);
        // Any of the three is null when its key is missing; findConfigErrors reports the missing
        // ones.
        degree = config.getString("degree");
        refId = config.getString("refId");
        refType = config.getString("refType");
    }

    public String getDegree() {
        return degree;
    }

    public String getRefId() {
        return refId;
    }

    public String getRefType() {
        return refType;
    }

    @Override
    public Integer getSubType() {
        // Always 0; the subtype does not vary for this prize.
        return 0;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // An empty configured URL is replaced by the goods URL from the propertiesTool bean.
        if (StringUtils.isEmpty(url)) {
            PropertiesTool properties = (PropertiesTool) BeanFactory.getBean("propertiesTool");
            return properties.getTalrevexGoodsUrl();
        }
        return url;
    }

    @Override
    public Object execute(String userId, Long recordId, ProjectRequestContext context) {
        CreditsService creditsService = (CreditsService) BeanFactory.getBean("creditsService");
        // The biz id is looked up from the context's "ticketNum" value, as in the other remote
        // prize types.
        String bizId = creditsService.findBizId((String) context.getValue("ticketNum"));

        // 获取奖品档位 调接口未传档位为默认
        String degree = (context.getValue("degree") != null ? (String) context.getValue("degree") : getDegree());

        // Here degree is the resolved value: a context "degree" of "50" is sent over a configured
        // "10".
        JSONObject params = new JSONObject();
        params.put("projectOrderNo", recordId);
        params.put("projectId", getProject().getId());
        params.put("consumerId", userId);
        params.put("appId", context.getAppId());
        params.put("itemId", getRefId());
        params.put("itemType", getRefType());
        params.put("degree", degree);
        params.put("ip", context.getIp());
        params.put("ua", context.getUA());
        params.put("bizId", bizId);
        params.put("transfer", context.getTransfer());
        // description is sent only when the context carries "desc"; otherwise the key is left out.
        if (context.getValue("desc") != null) {
            params.put("description", context.getValue("desc"));
        }

        return TalrevexService.getRemoteTalrevexService().prizeRequest(params);
    }

    @Override
    public Object executeByTimer(Long recordId, String userId) {
        // With no request on the timer path, appId is null and ip, ua, bizId and transfer are sent
        // as empty strings.
        JSONObject params = new JSONObject();
        params.put("projectOrderNo", recordId);
        params.put("projectId", getProject().getId());
        params.put("consumerId", userId);
        params.put("appId", null);
        params.put("itemId", getRefId());
        params.put("itemType", getRefType());
        params.put("degree", getDegree());
        params.put("ip", "");
        params.put("ua", "");
        params.put("bizId", "");
        params.put("transfer", "");
        // Without an open-prize context the description key is omitted; with one, it is the
        // send-prize context's credits-increase description.
        if (OpenPrizeLocal.getOpenPrizeContext().isPresent()) {
            params.put("description", ((ProjectOpenPrizeContext) OpenPrizeLocal.getOpenPrizeContext().get()).getSendPrizeContext().getIncreaseCreditsDesc());
        }
        return TalrevexService.getRemoteTalrevexService().prizeRequest(params);
    }

    /**
     * Static so that callers can add credits without a prize instance; the remote result is
     * discarded rather than returned.
     */
    public static void executeIncreaseCredits(String projectId, String description, String userId, Long quantity) {
        JSONObject params = new JSONObject();
        // 流水生成
        params.put("projectOrderNo", UUID.randomUUID().toString().replaceAll("-", ""));
        // 项目
        params.put("projectId", projectId);
        // 用户ID
        params.put("consumerId", userId);
        params.put("appId", null);
        params.put("itemId", null);
        // 类型为积分增加
        params.put("itemType", "increase-credits");
        // For this item type the degree field carries the credit quantity, e.g. 100 credits is
        // sent as degree 100.
        params.put("degree", quantity);
        params.put("ip", "");
        params.put("ua", "");
        params.put("bizId", "");
        params.put("transfer", "");
        params.put("description", description);

        TalrevexService.getRemoteTalrevexService().prizeRequest(params);
    }

    /**
     * 直充类商品类型集合
     */
    public static final ImmutableSet<String> RECHARGE_SET = ImmutableSet.of("phonebill", "qb",
            "alipay", "alipayfast", "alipaycode", "phoneflow", "increase-credits");

    /**
     * This value is also in RECHARGE_SET, so an increase-credits prize needs a valid degree but no
     * refId.
     */
    public static final String ADD_CREDITS = "increase-credits";

    @Override
    public List<String> findConfigErrors(CheckMode cm) {
        List<String> errors = super.findConfigErrors(cm);
        String id = getId();
        // A blank id skips all checks below and returns the parent's errors only.
        if (StringUtils.isBlank(id)) {
            return errors;
        }

        if (StringUtils.isBlank(refType)) {
            errors.add(String.format("奖品[%s]：兑吧商品类型不能为空", id));
        }
        // refId is optional only for increase-credits; every other type, including a blank one,
        // needs it.
        if (StringUtils.isBlank(refId) && !ADD_CREDITS.equals(refType)) {
            errors.add(String.format("奖品[%s]：兑吧商品ID不能为空", id));
        }

        // The degree is checked only for recharge types; other item types may leave it blank or
        // malformed.
        if (TalrevexItemPrizeImpl.RECHARGE_SET.contains(refType)) {
            if (StringUtils.isBlank(degree)) {
                errors.add(String.format("奖品[%s]：兑吧直充类商品档位不能为空", id));
            } else if (!Pattern.matches("^\\d*\\.\\d{1,2}|\\d+$", this.degree)) {
                errors.add(String.format("奖品[%s]：兑吧直充类商品档位格式有误", id));
            }
        }

        return errors;
    }
}
