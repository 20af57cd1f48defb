/*
 * Describes one operation config variable read from JSON: its name, display name, validation
 * regex, tips, type, value and owning project. JsonKey holds the JSON field names the
 * implementation reads.
 */
package cn.com.talrevex.creditsclub.core.project.config;

import cn.com.talrevex.creditsclub.core.project.Configable;
import cn.com.talrevex.creditsclub.core.project.Project;

/**
 * 运营配置项 -  变量
 */
public interface OperationConfig extends Configable {

    String getVariable();

    String getName();

    /**
     * A regular expression that the whole value must match, as checked by the implementation.
     */
    String getValid();

    String getTips();

    /**
     * Must be a constant name of OperationVariableType, e.g. "INTEGER".
     */
    String getType();

    String getValue();

    Project getProject();

    class JsonKey{
        public static final String VARIABLE = "variable";
        public static final String NAME = "name";
        public static final String VALID = "valid";
        public static final String TIPS = "tips";
        public static final String TYPE = "type";
        public static final String VALUE = "value";
        public static final String X_RULE = "xRule";

    }

}
