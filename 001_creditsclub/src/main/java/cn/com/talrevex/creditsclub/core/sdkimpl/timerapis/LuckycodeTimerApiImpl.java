/*
 * Lucky-code operations for timer-driven code. The queries are scoped by the project and playway
 * ids from the playway TimerContext currently provides. Prize updates address a record by its id
 * alone.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.timerapis;

import cn.com.talrevex.creditsclub.core.playways.luckycode.service.LuckycodeService;
import cn.com.talrevex.creditsclub.sdk.playway.luckycode.Luckycode;
import cn.com.talrevex.creditsclub.sdk.timerapis.LuckycodeTimerApi;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component("luckycodeTimerApi")
public class LuckycodeTimerApiImpl extends TimerContext implements LuckycodeTimerApi {
    @Resource
    private LuckycodeService luckycodeService;

    @Override
    public List queryAllByLuckycode(String periodical, String code) {
        return luckycodeService.queryAllByLuckycode(getPlayway().getProject().getId(), getPlayway().getId(), periodical, code);
    }

    @Override
    public List queryAllByLuckycodePrefix(String periodical, String prefixCode) {
        return luckycodeService.queryAllByLuckycodePrefix(getPlayway().getProject().getId(), getPlayway().getId(), periodical, prefixCode);
    }

    @Override
    public void updatePrizeContent(Long id, String prizeDegree, String prizeId, Date sendPrizeTime) {
        // No project or playway scoping applies here; the row is chosen only by its id.
        luckycodeService.updatePrizeContent(id, prizeDegree, prizeId, sendPrizeTime);
    }

    @Override
    public List<Luckycode> queryByPrizeDegree(String periodical, String prizeDegree) {
        // The double cast through a raw List retypes the service's result as List<Luckycode> with
        // no runtime check; the elements themselves are not converted.
        return (List<Luckycode>)(List)luckycodeService.queryByPrizeDegree(getPlayway().getProject().getId(), getPlayway().getId(), periodical, prizeDegree);
    }
}
