package cn.com.talrevex.creditsclub.core.utils;

import cn.com.talrevex.wolf.utils.UrlUtils;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Objects;

/**
 * Url 拼接工具
 */
public class AssembleTool {

    private AssembleTool() {
        throw new UnsupportedOperationException();
    }

    /**
     * 把参数以 url 编码拼到 url 的查询串上，url 已带 ? 时用 & 续接；值为 null 的参数不拼
     */
    public static String assembleUrl(String url, Map<String, String> params) {
        return params == null ? url : UrlUtils.appendParams(url, Maps.filterValues(params, Objects::nonNull));
    }
}
