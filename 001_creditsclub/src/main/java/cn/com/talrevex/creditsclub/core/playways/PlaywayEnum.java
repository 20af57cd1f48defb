/*
 * Maps the numeric type in a playway configuration to a constant with a Chinese description, and
 * back again.
 */
package cn.com.talrevex.creditsclub.core.playways;

/**
 * 玩法类型，code 为玩法配置 JSON 中的 type
 */
public enum PlaywayEnum {
    JOIN(1, "参与玩法"),
    SCORING(2, "计分玩法"),
    INVITE(3, "邀请玩法"),
    ASSIST(4, "助力玩法"),
    LUCKYCODE(5, "幸运码玩法"),
    CREDITS(6, "积分玩法"),
    ;

    private int type;
    private String desc;

    PlaywayEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Returns null for an unknown code.
     */
    public static PlaywayEnum toEnum(int type) {
        // A linear scan over six values; a code outside 1 to 6, such as 0 or 7, gives null, and
        // switching on that null throws NullPointerException.
        for (PlaywayEnum p : PlaywayEnum.values()) {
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
