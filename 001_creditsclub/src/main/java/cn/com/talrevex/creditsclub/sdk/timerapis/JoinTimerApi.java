package cn.com.talrevex.creditsclub.sdk.timerapis;

import cn.com.talrevex.creditsclub.sdk.dto.ActionRecordDto;

import java.util.Date;
import java.util.List;

/**
 * 参与定时类api
 */
public interface JoinTimerApi {
    /**
     * 查询我的参与记录
     *
     * @param userId    用户标识（userData的userId）
     * @param startTime 开始日期
     * @param endTime   结束日期
     * @return List<ActionRecordDto> 参与动作记录
     */
    public List<ActionRecordDto> queryMyRecords(String userId, Date startTime, Date endTime);
}
