/*
 * Maps the integer prize type codes stored in configuration to named constants, each with a
 * description.
 */
package cn.com.talrevex.creditsclub.core.project.prize;

public enum PrizeTypeEnum {
    //0-谢谢参与，1-道具，2-商城商品
    THANKS(0, "谢谢参与"),
    SP(1, "道具奖品"),
    TALREVEX(2, "积分商城奖品"),
    CUSTOM(3, "自定义奖品"),
    LUCKY_BAG(4, "福袋")
    ;

    private int type;
    private String desc;

    PrizeTypeEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Scans all constants in turn; a code with no constant, such as 5, returns null rather than
     * throwing.
     */
    public static PrizeTypeEnum toEnum(int type){
        for(PrizeTypeEnum p : PrizeTypeEnum.values()){
            if(p.type == type){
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
