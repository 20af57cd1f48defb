package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.sdk.data.SensitiveWordData;

/**
 * 敏感词服务
 */
public interface SensitiveWordService {

    /**
     * 查询字符串中是否包含敏感词
     * @param str 可能包含敏感词的字符串
     * @return 返回是否包含敏感词
     */
    SensitiveWordData checkContainSenWord(String str);
}
