/*
 * Lets timer-driven code fetch one user's action records in the current playway between two dates.
 * The query is scoped by the project and playway ids from TimerContext, and the matching entities
 * are copied into SDK DTOs.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.timerapis;

import cn.com.talrevex.creditsclub.core.playways.base.entity.ActionRecordEntity;
import cn.com.talrevex.creditsclub.core.playways.join.JoinService;
import cn.com.talrevex.creditsclub.sdk.dto.ActionRecordDto;
import cn.com.talrevex.creditsclub.sdk.timerapis.JoinTimerApi;
import cn.com.talrevex.wolf.utils.BeanUtils;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JoinTimerApiImpl extends TimerContext implements JoinTimerApi {


    @Autowired
    private JoinService joinService;

    @Override
    public List<ActionRecordDto> queryMyRecords(String userId, Date start, Date end) {
        // Both ids come from the playway that TimerLocal holds at call time.
        List<ActionRecordEntity> entities = joinService.queryUserAllRecordByDate(getPlayway().getProject().getId(), getPlayway().getId(), userId, start, end);
        return BeanUtils.copyList(entities, ActionRecordDto.class);
    }
}
