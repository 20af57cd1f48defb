package cn.com.talrevex.creditsclub.playway;

import cn.com.talrevex.creditsclub.UserRequestApi;
import cn.com.talrevex.creditsclub.dto.ActionRecordDto;
import cn.com.talrevex.creditsclub.playway.join.JoinRecord;

import java.util.Date;
import java.util.List;

/**
 * Join operations for the current user. Both doJoin forms return null on failure, so callers must
 * check the id.
 */
public interface JoinUserRequestApi extends UserRequestApi {

    Long queryMyTodayCount();

    Integer queryMyContinueDays();

    Long queryMyAllCount();

    /**
     * 查询参与记录
     * @param recent 多少天的
     */
    List<JoinRecord> queryMyRecentRecord(int recent);

    /**
     * 区间查询参与记录
     * @param start 开始时间
     * @param end 结束时间
     */
    List<ActionRecordDto> queryMyRecords(Date start, Date end);

    /**
     * 参与
     * @return null 参与失败
     */
    Long doJoin();

    /**
     * 参与(带有项目标记)
     * @param projectId 每个项目的自己一个标记
     * @return null 参与失败
     */
    Long doJoin(String projectId);
}
