package cn.com.talrevex.creditsclub.ecosphere.sdk.timerapis;

import cn.com.talrevex.creditsclub.ecosphere.sdk.dto.ActionRecordDto;

import java.util.Date;
import java.util.List;

/**
 * 参与记录相关Api
 */
public interface JoinTimerApi {

    /**
     * 根据时间范围查询当前用户的参与记录
     * @param status
     * @param startTime
     * @param endTime
     * @return
     */
    List<ActionRecordDto> queryMyRecords(String status, Date startTime, Date endTime);

}
