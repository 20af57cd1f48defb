/*
 * Serves the join playway for the current request user. Today and all-time counts come from
 * JoinService, as do records between two dates. The consecutive-day count and the recent records
 * come from ActionRecordService. Each call is scoped by the project, playway and user IDs of the
 * inherited request context. doJoin inserts nothing itself: it returns the ID from the inherited
 * getCurrentRecordId. The overload then writes its extra string onto that record.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.playway;

import cn.com.talrevex.creditsclub.core.playways.base.entity.ActionRecordEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.ActionRecordService;
import cn.com.talrevex.creditsclub.core.playways.join.JoinService;
import cn.com.talrevex.creditsclub.core.sdkimpl.UserRequestApiImpl;
import cn.com.talrevex.creditsclub.sdk.dto.ActionRecordDto;
import cn.com.talrevex.creditsclub.sdk.playway.JoinUserRequestApi;
import cn.com.talrevex.creditsclub.sdk.playway.join.JoinRecord;
import cn.com.talrevex.wolf.utils.BeanUtils;

import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component("joinUserRequestApi")
public class JoinUserRequestApiImpl extends UserRequestApiImpl implements JoinUserRequestApi {

    @Resource
    private JoinService joinService;

    @Resource
    private ActionRecordService actionRecordService;

    @Override
    public Long queryMyTodayCount() {
        return joinService.queryUserTodayCount(getContext().getProjectId(),
                getContext().getPlaywayId(), getContext().getUserId());
    }

    @Override
    public Integer queryMyContinueDays() {
        // The fixed 200 is passed to the service as-is; its effect is decided inside
        // countMyContinueDays.
        return actionRecordService.countMyContinueDays(getContext().getProjectId(),
                getContext().getPlaywayId(),
                getContext().getUserId(),
                200);
    }

    @Override
    public Long queryMyAllCount() {
        return joinService.queryUserAllCount(getContext().getProjectId(), getContext().getPlaywayId(), getContext().getUserId());
    }

    @Override
    public List<JoinRecord> queryMyRecentRecord(int limit) {
        // Unchecked cast through a raw List, so the elements are returned as JoinRecord with no
        // compile-time check.
        List list = actionRecordService.findRecentActionRecord(getContext().getProjectId(), getContext().getPlaywayId(),
                getContext().getUserId(), limit);
        return (List<JoinRecord>) list;
    }

    @Override
    public List<ActionRecordDto> queryMyRecords(Date start, Date end) {
        List<ActionRecordEntity> entities = joinService.queryUserAllRecordByDate(getContext().getProjectId(),
                getContext().getPlaywayId(), getContext().getUserId(), start, end);

        // Converted with BeanUtils.copyList, so callers get ActionRecordDto objects rather than
        // entities.
        return BeanUtils.copyList(entities, ActionRecordDto.class);
    }

    @Override
    public Long doJoin() {
        return getCurrentRecordId();
    }

    @Override
    public Long doJoin(String extra) {
        Long id = doJoin();
        // The extra is written with a separate update once doJoin has supplied the record ID. A
        // null ID is passed to updateExtra as is.
        actionRecordService.updateExtra(id, extra);
        return id;
    }

}
