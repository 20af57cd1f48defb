/*
 * Integer error codes shared across the activity code, one per failure or outcome, each explained
 * by its trailing comment.
 */
package cn.com.talrevex.creditsclub;

/**
 * Constants are boxed Integers above the small-value cache, so two separately boxed equal codes
 * may differ under ==; compare them with equals.
 */
public class ErrorCode {

	/**
	 * Values run consecutively from 100000 to 100028, so a constant's name is not always its
	 * value: ERR_10005 holds 100005, and the later ones mix five- and six-digit name forms.
	 */
	public static final Integer ERR_10000 = 100000; // 系统异常
	public static final Integer ERR_10001 = 100001; // 用户未登陆
	public static final Integer ERR_10002 = 100002; // 抽奖失败
	public static final Integer ERR_10003 = 100003; // 未开始
	public static final Integer ERR_10004 = 100004; // 已结束
	public static final Integer ERR_10005 = 100005; // 冻结
	public static final Integer ERR_10006 = 100006; // 次数用完
	public static final Integer ERR_10007 = 100007; // 活动没有库存了
	public static final Integer ERR_10008 = 100008; // 任务已经完成了
	public static final Integer ERR_10009 = 100009; // 排行榜没有达到人数限制
	public static final Integer ERR_10010 = 100010; // 排行榜奖品已经发完了
	public static final Integer ERR_10011 = 100011; // 还不可以查看排行榜
	public static final Integer ERR_10012 = 100012; // 还没有分配子账户
	public static final Integer ERR_10013 = 100013; // 发放奖品失败
	public static final Integer ERR_10014 = 100014; // 瑕疵币不足
	public static final Integer ERR_10015 = 100015; // 资格不足
	public static final Integer ERR_10016 = 100016; // 库存不足
	public static final Integer ERR_10017 = 100017; // 已兑换奖品
	public static final Integer ERR_10018 = 100018; // 次数用完可以去积分换次数
	/**
	 * Reports a successful retry draw, so not every code here marks a failure.
	 */
	public static final Integer ERR_10019 = 100019; // 补抽成功
	public static final Integer ERR_100020 = 100020; // 错误的补签卡id
	public static final Integer ERR_10021 = 100021; // 话费数额对应的面值不同
	public static final Integer ERR_100022 = 100022; // 爱奇艺充值卡密数值对应面值不同
	public static final Integer ERR_100023 = 100023; // 虚拟外卖现金卡券面值和数量不正确
	public static final Integer ERR_100024 = 100024; // 虚拟外卖现金卡券面额不正确
	public static final Integer ERR_100025 = 100025; // 优酷VIP欢享卡面值不正确
	public static final Integer ERR_100026 = 100026; // 秒还花唱片面值不正确
	public static final Integer ERR_100027 = 100027; // 权健桂圆面值不正确
	public static final Integer ERR_100028 = 100028; // 分享关键词不正确

}
