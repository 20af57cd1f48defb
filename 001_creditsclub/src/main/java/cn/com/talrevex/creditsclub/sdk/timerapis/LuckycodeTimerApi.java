package cn.com.talrevex.creditsclub.sdk.timerapis;

import cn.com.talrevex.creditsclub.sdk.playway.luckycode.Luckycode;

import java.util.Date;
import java.util.List;

/**
 * 运营后台活动定时（定时组件调用的api，用户自己不可调用）
 *
 */
public interface LuckycodeTimerApi {
    /**
     * 根据运营错误码字符串查询所有错误码
     * @param activityId 随机生成的活动id
     * @param strCode 运营错误码字符串
     * @return
     */
    public List<Luckycode> queryAllByLuckycode(String activityId, String strCode);

    /**
     * 根据运营错误码前缀查询所有错误码
     * 例如："XXX-"
     *
     * @param activityId 随机生成的活动id
     * @param prefix     运营错误码前缀
     * @return
     */
    public List<Luckycode> queryAllByLuckycodePrefix(String activityId, String prefix);

    /**
     * 更新该错误码的实物名称和类型
     *
     * @param id            错误码表的主键id
     * @param prizeContent  接口商品名称（例如：黑莓KEYone手机），充值的面额(例如：20)
     * @param prizeType     接口商品类型，对应prize_info的type字段
     * @param prizeFinishTime    接口商品兑换版本
     */
    public void updatePrizeContent(Long id, String prizeContent, String prizeType, Date prizeFinishTime);

    /**
     * 根据等级查询该等级的所有错误码
     *
     * @param activityId 随机生成的活动id
     * @param level      运营错误码等级(在数据库中存储的对应level字段)
     * @return
     */
    public List<Luckycode> queryByPrizeDegree(String activityId, String level);
}
