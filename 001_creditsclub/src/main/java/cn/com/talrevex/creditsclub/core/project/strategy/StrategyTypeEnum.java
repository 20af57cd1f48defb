/*
 * Rule types with integer codes and Chinese labels: random lottery, custom, and direct prize
 * award.
 */
package cn.com.talrevex.creditsclub.core.project.strategy;

/**
 * 描述：策略类型
 */
public enum StrategyTypeEnum  {
    RANDOM(1,"概率抽奖"),//概率抽奖
    CUSTOM(2,"自定义"),//自定义
    DIRECT_SEND_PRIZE(3,"直接出奖")//直接出奖
    ;

    private int type;
    private String desc;

    StrategyTypeEnum(int type,String desc){
        this.type = type;
        this.desc = desc;
    }

    /**
     * Scans the constants in order and returns null for any code that does not match, for example
     * 0 or 4.
     */
    public static StrategyTypeEnum toEnum(int type){
        for(StrategyTypeEnum p : StrategyTypeEnum.values()){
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
