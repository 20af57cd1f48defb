package cn.com.talrevex.creditsclub.core.project.skin.impl;

import cn.com.talrevex.creditsclub.core.playways.base.service.GitlabCodeService;
import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.skin.Skin;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 活动附带的皮肤
 */

public class SkinImpl implements Skin{

    private JSONObject skin;
    private Project project;
    private String html;

    private static final String HTTP_SCHEME = "http://";

    /**
     * skin must not be null; if the gitlabCodeService bean is missing, requireNonNull throws here,
     * during construction.
     */
    public SkinImpl(Project project,JSONObject skin){
        this.skin=skin;
        this.project=project;
        String originHtml = skin.getString("html");
        if (originHtml != null && originHtml.startsWith(HTTP_SCHEME)) {
            html = ((GitlabCodeService) Objects.requireNonNull(BeanFactory.getBean("gitlabCodeService"))).getCode(originHtml);
        }else{
            // A missing html value stays null and later fails the HTML check.
            html=originHtml;
        }
    }

    @Override
    public String getId() {
        return skin.getString("id");
    }

    @Override
    public String getName() {
        return skin.getString("name");
    }

    @Override
    public String getHtml() {
        return html;
    }

    @Override
    public Project getProject() {
        return project;
    }

    /**
     * A blank id returns only that one error, because the other messages are labelled with the id.
     * Otherwise name and HTML errors are collected together; checkMode is not consulted.
     */
    @Override
    public List<String> findConfigErrors(CheckMode checkMode) {
        List<String> errors = new ArrayList<>();
        String id = getId();
        if(StringUtils.isBlank(id)){
            errors.add("皮肤ID不能为空");
            return errors;
        }

        if(StringUtils.isBlank(getName())){
            errors.add(String.format("皮肤[%s]：名称不能为空",id));
        }

        if(StringUtils.isBlank(getHtml())){
            errors.add(String.format("皮肤[%s]：HTML代码不能为空",id));
        }

        return errors;
    }

    @Override
    public JSONObject export(boolean pureMode) {
        return null;
    }
}
