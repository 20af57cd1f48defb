/*
 * Maps the numeric action type codes 1 to 4 used in configs to constants. toEnum scans all values
 * and returns null for an unknown code, such as 5.
 */
package cn.com.talrevex.creditsclub.core.project.action;

public enum ActionTypeEnum {
	PRESET(1, "预设接口"),
	CUSTOM(2, "自定义接口"),
	TIMER(3, "定时任务"),
	CREDITS(4, "兑吧积分接口"),;

	private int type;
	private String desc;

	ActionTypeEnum(int type, String desc) {
		this.type = type;
		this.desc = desc;
	}

	public static ActionTypeEnum toEnum(int type) {
		for (ActionTypeEnum p : ActionTypeEnum.values()) {
			if (p.type == type) {
				return p;
			}
		}
		return null;
	}

	public int getType() {
		return type;
	}

	public String getDesc() {
		return desc;
	}
}
