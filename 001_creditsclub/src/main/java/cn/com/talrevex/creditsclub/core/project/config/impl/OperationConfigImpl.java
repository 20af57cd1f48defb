/*
 * Backs OperationConfig with a JSONObject, reading each field from it on every getter call.
 * findConfigErrors collects every problem as a message instead of stopping at the first; only a
 * blank variable name returns at once. A non-blank value is checked against both the type regex
 * and the custom valid regex. A blank value is an error only in operation mode.
 */
package cn.com.talrevex.creditsclub.core.project.config.impl;

import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.config.OperationConfig;
import cn.com.talrevex.creditsclub.core.project.config.OperationVariableType;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class OperationConfigImpl implements OperationConfig {

    private JSONObject config;

    private Project project;

    public OperationConfigImpl(Project project, JSONObject config){
        this.config = config;
        this.project = project;
    }

    @Override
    public String getVariable() {
        return config.getString(JsonKey.VARIABLE);
    }

    @Override
    public String getName() {
        return config.getString(JsonKey.NAME);
    }

    @Override
    public String getValid() {
        return config.getString(JsonKey.VALID);
    }

    @Override
    public String getTips() {
        return config.getString(JsonKey.TIPS);
    }

    @Override
    public String getType() {
        return config.getString(JsonKey.TYPE);
    }

    @Override
    public String getValue() {
        return config.getString(JsonKey.VALUE);
    }

    @Override
    public Project getProject() {
        return project;
    }

    @Override
    public List<String> findConfigErrors(CheckMode checkMode) {

        List<String> errors = new ArrayList<String>();

        String variable = this.getVariable();
        // Returns early because every later message embeds the variable name.
        if (StringUtils.isBlank(variable)) {
            errors.add("运营配置变量名不能为空");
            return errors;
        }

        // The whole name must start with a letter, followed by letters, digits or underscores:
        // "max_count1" passes, while "1count" and "max-count" fail.
        if (!Pattern.matches("[a-zA-Z][a-zA-Z\\d_]*",variable)){
        	errors.add(String.format("运营配置[%s]：变量名格式有误", variable));
        }

        if (StringUtils.isBlank(this.getName())) {
            errors.add(String.format("运营配置[%s]：名称不能为空", variable));
        }

        OperationVariableType variableType = null;

        try{
            // valueOf is case-sensitive and throws on null or an unknown name, so "integer" or a
            // missing type is reported. variableType then stays null, which skips the type check
            // below.
            variableType = OperationVariableType.valueOf(this.getType());
        }catch (Exception e){
            errors.add(String.format("运营配置[%s]：校验类型不合法", variable));
        }

        if (StringUtils.isBlank(this.getTips())){
            errors.add(String.format("运营配置[%s]：提示不能为空", variable));
        }

        String valid = this.getValid();
        Pattern validPattern = null;
        if (StringUtils.isNotBlank(valid)){
            try{
                // A malformed expression leaves validPattern null, so the value is not checked
                // against it.
                validPattern = Pattern.compile(valid);
            }catch (Exception e){
                errors.add(String.format("运营配置[%s]：校验表达式有误", variable));
            }
        }

        String value = this.getValue();
        if (StringUtils.isNotBlank(value)) {
            // Only INTEGER and NUMBER have a regex; for example, type INTEGER with value "3.5" is
            // reported.
            if (variableType!=null && variableType.getRegex() != null) {
                if (!Pattern.matches(variableType.getRegex(),value)){
                    errors.add(String.format("运营配置[%s]：变量值类型校验不通过", variable));
                }
            }

            if (validPattern!= null){
                if (!validPattern.matcher(value).matches()){
                    errors.add(String.format("运营配置[%s]：变量值表达式校验不通过", variable));
                }
            }
        }else {
            // A blank value skips both pattern checks; it is reported only when the check mode is
            // operation mode.
            if (checkMode.isOperationMode()){
                errors.add(String.format("运营配置[%s]：配置内容不能为空", variable));
            }
        }
        return errors;
    }

    @Override
    public JSONObject export(boolean pureMode) {
        return null;
    }

}
