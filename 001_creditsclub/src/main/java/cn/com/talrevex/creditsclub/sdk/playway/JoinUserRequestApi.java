package cn.com.talrevex.creditsclub.sdk.playway;

import cn.com.talrevex.creditsclub.sdk.UserRequestApi;
import cn.com.talrevex.creditsclub.sdk.dto.ActionRecordDto;
import cn.com.talrevex.creditsclub.sdk.playway.join.JoinRecord;

import java.util.Date;
import java.util.List;

/**
 * 玩法处理的接口scope
 */
public interface JoinUserRequestApi extends UserRequestApi {

    /**
     * 获取我今天一共参与的次数
     */
    Long queryMyTodayCount();

    /**
     * 获取我的连续参与天数。
     */
    Integer queryMyContinueDays();

    /**
     * 获取我一共参与的次数。
     */
    Long queryMyAllCount();

    /**
     * 查询自己最近的参与记录
     */
    List<JoinRecord> queryMyRecentRecord(int count);

    /**
     * 获取当前登录用户在startTime和endTime时间段参与的参与记录。
     */
    List<ActionRecordDto> queryMyRecords(Date startTime, Date endTime);

    /**
     * 用户参与，返回操作的主键id。
     */
    Long doJoin();

    /**
     * 用户参与，附带扩展信息，返回操作的主键id。
     */
    Long doJoin(String extra);

}
