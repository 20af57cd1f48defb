/*
 * Lists the value types an operation config variable may take; each carries a regex that the whole
 * value must match. STRING has no regex, so any value passes its type check.
 */
package cn.com.talrevex.creditsclub.core.project.config;

/**
 * 运营配置项-变量类型
 */
public enum OperationVariableType {

    STRING("字符串", null),
    INTEGER("整数型", "^[-+]?\\d+$"),
    /**
     * Accepts "-1.5", ".5" and "42" but rejects "1.", since at least one digit must follow the
     * optional dot.
     */
    NUMBER("数值(包括整型/浮点型)", "^[-+]?(\\d*\\.?\\d+)$");

    private String desc;
    private String regex;

    OperationVariableType(String desc, String regex) {
        this.desc = desc;
        this.regex = regex;
    }

    public String getDesc() {
        return desc;
    }

    public String getRegex() {
        return regex;
    }

}
