/*
 * Request to check one configuration, naming its type and mode and carrying the content as a
 * fastjson JSONObject.
 */
package cn.com.talrevex.creditsclub.manager.param.activity;

import cn.com.talrevex.creditsclub.comm.util.JSONObjectDeserializer;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * 配置校验参数
 */
public class ProjectCheckParam {

    /** ConfigType code */
    private Integer type;
    /** 1 运营模式 */
    private int mode;
    /**
     * JSONObjectDeserializer turns the incoming JSON into a fastjson JSONObject. A plain Jackson
     * mapping would not produce that type.
     */
    @JsonDeserialize(using = JSONObjectDeserializer.class)
    private JSONObject content;

    /**
     * type is boxed and may arrive null. mode is a primitive and binds as 0 when omitted.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public JSONObject getContent() {
        return content;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }
}
