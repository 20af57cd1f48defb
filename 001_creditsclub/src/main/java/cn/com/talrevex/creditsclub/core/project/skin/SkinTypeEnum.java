/*
 * Page types with fixed integer codes: 1 for the index page and 2 for the detail page. toEnum maps
 * a code back to its constant.
 */
package cn.com.talrevex.creditsclub.core.project.skin;

/**
 * 皮肤类型
 */
public enum SkinTypeEnum {
    INDEX(1, "首页"),
    DETAIl(2, "详情页"),
    ;

    private int type;
    private String desc;

    SkinTypeEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Returns null for an unknown code.
     */
    public static SkinTypeEnum toEnum(int type) {
        // Linear scan over the constants; codes must stay distinct, or the first match wins.
        for (SkinTypeEnum s : SkinTypeEnum.values()) {
            if (s.type == type) {
                return s;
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
