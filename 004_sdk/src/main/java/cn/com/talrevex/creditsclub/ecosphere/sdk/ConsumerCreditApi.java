package cn.com.talrevex.creditsclub.ecosphere.sdk;

import cn.com.talrevex.creditsclub.ecosphere.sdk.data.UserCreditsLogData;
import cn.com.talrevex.creditsclub.ecosphere.sdk.params.ConsumerCreditParam;
import cn.com.talrevex.creditsclub.ecosphere.sdk.params.CreditLogQueryParam;
import cn.com.talrevex.creditsclub.ecosphere.sdk.utils.PageList;

import java.util.Date;
import java.util.List;

/**
 * Title: ConsumerCreditApi SDK<br>
 * Desc: 积分系统SDK<br>
 *
 **/
public interface ConsumerCreditApi {

	/**
	 *
	 * 修改用户积分
	 *
	 * @param creditParam 积分更新参数
	 * @return 是否成功提交
	 */
	boolean alterationCredit(ConsumerCreditParam creditParam);

    /**
     *
     * 扣除用户积分
     *
     * @param param 积分更新参数
     * @return 是否成功提交
     */
    boolean submitSubCredits(ConsumerCreditParam param);

    /**
     *
     * 增加用户积分
     *
     * @param param 积分更新参数
     * @return 是否成功提交
     */
    boolean submitAddCredits(ConsumerCreditParam param);

    /**
     * 积分对账
     * 检查当日的过期积分   扣除积分
     */
    boolean dailyInvalidCreditsCheck(String validDate);

    /**
     * 积分对账
     * 检查当日的过期积分   扣除积分
     */
    boolean dailyInvalidCreditsCheck(String validDate,String type);

    /**
     * 当前用户积分从接入到上线当前时间的积分总量
     *
     * @param userId 用户id
     * @param totalTime
     *        上线时间  上线时间之后的变动会走积分流水记录 这里只统计上线时间之前的总积分量
     *
     * @param taskId
     *        任务id 用于去重处理
     */
    boolean historyCreditsSync(String userId, Date totalTime, String taskId);
    
    /**
	 * 查询用户积分
	 * @param userId 用户id
	 * @return 用户积分
	 */
	public long queryUserCredit(Long userId);

	/**
	 * 根据任务id查询用户积分历史流水
	 * @param taskId 任务id
	 * @return 积分流水
	 */
	public List<UserCreditsLogData> queryCreditsLogByTaskId(String taskId);

	/**
	 * 分页查询当前用户的积分变动历史
	 * @param creditLogQueryParam 查询条件
	 * @return 分页的积分流水
	 */
	public PageList<UserCreditsLogData> pageQueryCreditsLogByCondition(CreditLogQueryParam creditLogQueryParam);


}
