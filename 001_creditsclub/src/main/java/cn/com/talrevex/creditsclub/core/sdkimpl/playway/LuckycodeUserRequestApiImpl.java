/*
 * Lets the current request user add lucky codes and read their own codes and history through
 * LuckycodeService. The project, playway and user IDs come from the inherited request context, so
 * every method acts only on the request user. The periodical argument selects the period when
 * adding or listing codes. The history query takes no period argument.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.playway;

import cn.com.talrevex.creditsclub.core.playways.luckycode.service.LuckycodeService;
import cn.com.talrevex.creditsclub.core.sdkimpl.UserRequestApiImpl;
import cn.com.talrevex.creditsclub.sdk.playway.luckycode.LuckyCodePeriodicalRecord;
import cn.com.talrevex.creditsclub.sdk.playway.luckycode.Luckycode;
import cn.com.talrevex.creditsclub.sdk.playway.luckycode.LuckycodeUserRequestApi;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component("luckycodeUserRequestApi")
public class LuckycodeUserRequestApiImpl extends UserRequestApiImpl implements LuckycodeUserRequestApi {

    @Resource
    private LuckycodeService luckycodeService;

    @Override
    public void addMyLuckycode(String periodical, String code, String prizeDegree, String prizeId, Date sendPrizeTime) {
        // The service takes periodical before the user ID. Code, prize degree, prize ID and send
        // time are then passed unchanged.
        luckycodeService.addLuckycode(getContext().getProjectId(), getContext().getPlaywayId(), periodical,
                getContext().getUserId(), code, prizeDegree, prizeId, sendPrizeTime);
    }

    @Override
    public List<Luckycode> queryMyLuckycodeList(String periodical) {
        // Here too periodical comes before the user ID, in the reverse of the add call's trailing
        // order.
        return luckycodeService.queryLuckycodeList(getContext().getProjectId(), getContext().getPlaywayId(),
                periodical, getContext().getUserId());
    }

    @Override
    public List<LuckyCodePeriodicalRecord> queryMyHistoryList() {
        // Only the context's project, playway and user scope this query.
        return luckycodeService.queryHistoryList(getContext().getProjectId(), getContext().getPlaywayId(),
                getContext().getUserId());
    }

}
