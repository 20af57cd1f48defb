/*
 * Checks text against a configured word list and reports the first listed word found inside it,
 * using a case-sensitive substring match.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.service.SensitiveWordService;
import cn.com.talrevex.creditsclub.sdk.data.SensitiveWordData;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 敏感词检测，词表来自配置 project.sensitive-words(逗号分隔)
 */
@Service("sensitiveWordService")
public class SensitiveWordServiceImpl implements SensitiveWordService {

    /**
     * With the property unset, the expression splits an empty string, which leaves one blank entry
     * that the loop skips.
     */
    @Value("#{'${project.sensitive-words:}'.split(',')}")
    private List<String> words;

    @Override
    public SensitiveWordData checkContainSenWord(String str) {
        SensitiveWordData data = new SensitiveWordData();
        if (StringUtils.isEmpty(str)) {
            return data;
        }
        // List order decides which word is reported when several match; each word is trimmed both
        // for the search and for the result.
        for (String word : words) {
            if (StringUtils.isNotBlank(word) && str.contains(word.trim())) {
                data.setContain(true);
                data.setWord(word.trim());
                return data;
            }
        }
        return data;
    }
}
