/*
 * Lets a configured part report its config errors for a given CheckMode and export itself as JSON.
 */
package cn.com.talrevex.creditsclub.core.project;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * <code>
 * 用于校验自身配置数据的接口
 * </code>
 */
public interface Configable {

    List<String> findConfigErrors(CheckMode mode);

    JSONObject export(boolean html);

}
