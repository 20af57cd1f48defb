/*
 * Enumerates the kinds of configuration object a project holds, each with a numeric code, a
 * description and the creator that builds that kind. Each creator instance is made once with its
 * constant and shared by every caller. ofCode maps a stored code back to its constant.
 */
package cn.com.talrevex.creditsclub.core.project.enums;

import cn.com.talrevex.creditsclub.core.project.factory.ActionConfigCreator;
import cn.com.talrevex.creditsclub.core.project.factory.BackendActionConfigCreator;
import cn.com.talrevex.creditsclub.core.project.factory.ConfigCreator;
import cn.com.talrevex.creditsclub.core.project.factory.OperationConfigCreator;
import cn.com.talrevex.creditsclub.core.project.factory.OptionConfigCreator;
import cn.com.talrevex.creditsclub.core.project.factory.PlaywayConfigCreator;
import cn.com.talrevex.creditsclub.core.project.factory.PlaywayPacageConfigCreator;
import cn.com.talrevex.creditsclub.core.project.factory.PrizeConfigCreator;
import cn.com.talrevex.creditsclub.core.project.factory.RuleConfigCreator;
import cn.com.talrevex.creditsclub.core.project.factory.SkinConfigCreator;

/**
 * 项目中配置对象类型和对应的处理器
 */
public enum  ConfigType {

    OPERATION_CONFIG(1,"运营配置", new OperationConfigCreator()),
    PRIZE_CONFIG(2, "奖品配置", new PrizeConfigCreator()),
    RULE_CONFIG(3, "发奖规则配置", new RuleConfigCreator()),
    PLAYWAY_CONFIG(4, "玩法配置", new PlaywayConfigCreator()),
    SKIN_CONFIG(5, "皮肤配置", new SkinConfigCreator()),
    OPEION_CONFIG(6, "奖项配置", new OptionConfigCreator()),
    ACTION_CONFIG(7, "接口配置", new ActionConfigCreator()),
    BACKEND_ACTION_CONFIG(8, "后台接口配置", new BackendActionConfigCreator()),
    PLAYWAY_PACKAGE_CONFIG(9, "java代码包配置", new PlaywayPacageConfigCreator()),

    ;

    /**
     * Codes run from 1 to 9 and are distinct; ofCode returns the first match, so a duplicate code
     * would make the later constant unreachable through it.
     */
    private Integer code;

    private String desc;

    private ConfigCreator creator;

    ConfigType(Integer code, String desc, ConfigCreator creator){
        this.code = code;
        this.desc = desc;
        this.creator = creator;
    }

    /**
     * Scans all constants in order and returns null for a null or unknown code rather than
     * throwing; for example, ofCode(7) gives ACTION_CONFIG and ofCode(10) gives null.
     */
    public static ConfigType ofCode(Integer code){
        if (code == null){
            return null;
        }
        for (ConfigType type : ConfigType.values()){
            // Compares with equals because == on Integer objects compares references, which match
            // only for small cached values.
            if (type.code.equals(code)){
                return type;
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public ConfigCreator getCreator() {
        return creator;
    }
}
