/*
 * Lists the backend action types, each with an integer code, and resolves a code back to its
 * constant through a map filled once when the enum class loads.
 */
package cn.com.talrevex.creditsclub.core.backendactions;

import java.util.HashMap;
import java.util.Map;

/**
 * action类型
 */
public enum BackendActionEnum {
    RANKING(1),
    ;

    /**
     * 映射
     */
    private final static Map<Integer, BackendActionEnum> MAP = new HashMap<Integer, BackendActionEnum>();

    /**
     * 编码
     */
    private Integer code;

    /**
     * 构造函数
     *
     * @param code code
     */
    private BackendActionEnum(Integer code) {
        this.code = code;
    }

    /**
     * 初始化
     */
    static {
        for (BackendActionEnum v : BackendActionEnum.values()) {
            MAP.put(v.getCode(), v);
        }
    }

    /**
     * getCode
     *
     * @return code
     */
    public Integer getCode() {
        return code;
    }

    /**
     * 根据code获取类型
     *
     * @param code code
     * @return BackendActionEnum
     */
    public static BackendActionEnum getByCode(Integer code) {
        // Returns null for any code not listed; for example 1 gives RANKING and 2 gives null.
        return MAP.get(code);
    }
}
