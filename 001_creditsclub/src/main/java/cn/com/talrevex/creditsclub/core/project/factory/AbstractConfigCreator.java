/*
 * Guards every config creator: create rejects null JSON content with an IllegalArgumentException,
 * and only then passes the parent and content unchanged to the subclass's doCreate.
 */
package cn.com.talrevex.creditsclub.core.project.factory;

import cn.com.talrevex.creditsclub.core.project.Configable;

import com.alibaba.fastjson.JSONObject;

public abstract class AbstractConfigCreator implements ConfigCreator {

    @Override
    public Configable create(Configable parent, JSONObject content) {
        if (content == null) {
            throw new IllegalArgumentException("Config can not be null");
        }
        return doCreate(parent, content);
    }

    protected abstract Configable doCreate(Configable parent, JSONObject content);
}
