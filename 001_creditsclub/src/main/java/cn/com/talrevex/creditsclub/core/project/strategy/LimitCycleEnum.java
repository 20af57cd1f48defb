/*
 * Limit cycles identified by integer codes 1 to 5, with a lookup from a code back to its constant.
 */
package cn.com.talrevex.creditsclub.core.project.strategy;

import com.google.common.collect.Maps;

import java.util.Map;

/**
 * 描述：周期
 */
public enum LimitCycleEnum {

    FOREVER(1), EVERYDAY(2), EVERY_WEEK(3), EVERY_MONTH(4),CUSTOM(5);

    private Integer cycle;
    /**
     * Filled once by the static block with each constant's code.
     */
    private static final Map<Integer, LimitCycleEnum> MAP = Maps.newHashMap();

    static {
        for (LimitCycleEnum limit : values()) {
            MAP.put(limit.getCycle(), limit);
        }
    }

    LimitCycleEnum(int cycle){
        this.cycle = cycle;
    }

    public Integer getCycle() {
        return cycle;
    }

    /**
     * Returns null for a null or unknown code, for example 6.
     */
    public static LimitCycleEnum getLimitCycle(Integer type) {
        return MAP.get(type);
    }
}
