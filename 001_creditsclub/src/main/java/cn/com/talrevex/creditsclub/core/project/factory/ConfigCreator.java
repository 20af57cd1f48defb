/*
 * Contract for turning a JSON node under a parent config into a Configable, and for minting new
 * ids.
 */
package cn.com.talrevex.creditsclub.core.project.factory;

import cn.com.talrevex.creditsclub.core.project.Configable;

import com.alibaba.fastjson.JSONObject;

/**
 * 用于创建配置和校验配置
 * 所有的配置对象都应该搜有这个创建器来创建,以确保JSON解析是一致的。 
 */
public interface ConfigCreator {
    
    Configable create(Configable parent, JSONObject content);

    String generateId();
}
