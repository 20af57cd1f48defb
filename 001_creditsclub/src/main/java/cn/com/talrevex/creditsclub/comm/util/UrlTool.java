/*
 * Builds and parses URL strings. It joins parameter maps into query strings, encoding only some
 * String values, and reads query parameters back into a map. It also completes scheme-relative or
 * bare URLs with the current request's scheme, tests a link's scheme against a fixed list, and
 * appends a single parameter. The helpers are stateless apart from the constant joiner and list,
 * except that getFullUrl reads the current request through RequestTool.
 */
package cn.com.talrevex.creditsclub.comm.util;

import cn.com.talrevex.creditsclub.comm.excption.HomeRuntimeException;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class UrlTool {

    private UrlTool(){}

    private static Joiner joiner = Joiner.on("&").skipNulls();
    /**
     * Holds only the literal "scheme", so isFilterScheme matches that exact prefix and nothing
     * else.
     */
    private static final List<String> FILTER_SCHEME_LIST = Lists.newArrayList("scheme");
    public static final String EDCODE_TYPE_UTF8 = "utf-8";

    public static String getUrl(String link,Map<String,Object> params){
        return getUrl(link, null, params);
    }

    /**
     * Always ends with "dbnewopen". For example, link "/item/", id 5 and {a=1} give
     * "/item/5?a=1&dbnewopen", and an empty map gives "/item/5?dbnewopen".
     */
    public static String getUrl(String link,Long id,Map<String,Object> params){

        StringBuilder url = new StringBuilder();
        url.append(link);
        if(id!=null){
            url.append(id);
        }
        url.append("?").append(getUrlParams(params));
        if(!params.isEmpty()){
            url.append("&");
        }
        url.append("dbnewopen");
        return url.toString();
    }

    /**
     * 拼接URL参数
     * @param params map
     * @return string
     *
     */
    public static String getUrlParams(Map<String,Object> params){
        if(params.isEmpty()){
            return "";
        }
        List<String> paramsStrList = Lists.newArrayList();
        // 拼接url，转码
        try {
            for (Map.Entry<String, Object> it : params.entrySet()) {
                StringBuilder sb = new StringBuilder();
                Object value = it.getValue();
                if(it.getValue() instanceof String){
                    String v = (String) it.getValue();
                    if(v.contains("?") ||  v.contains("&") ||  v.contains("=") ||  v.contains(":")){
                        value = URLEncoder.encode(v, EDCODE_TYPE_UTF8);
                    }
                }
                sb.append(it.getKey()).append("=").append(value);
                paramsStrList.add(sb.toString());
            }
        } catch (Exception e) {
            // The checked encoding exception is wrapped so callers need no throws clause.
            throw new HomeRuntimeException(e);
        }
        // Pairs follow the map's iteration order. Every list entry is non-null, so skipNulls drops
        // nothing.
        return joiner.join(paramsStrList);
    }

    public static String getParamFromUrl(String url,String paramKey){
        return getParamFromUrl(url).get(paramKey);
    }

    /**
     * 获取参数
     * @param url url
     * @return 参数map
     *
     */
    public static Map<String,String> getParamFromUrl(String url){
        Map<String,String> map=new HashMap<>();
        if(StringUtils.isBlank(url)){
            return map;
        }
        try {
            int index = url.indexOf('?');
            if (index < 0 || index >= url.length()) {
                return map;
            }
            // Everything after the first '?' is parsed. URLEncodedUtils decodes the names and
            // values, and for a repeated name the later value overwrites the earlier one.
            String query = url.substring(index+1);
            if(StringUtils.isNotBlank(query)){
                List<NameValuePair>  list = URLEncodedUtils.parse(query, Charset.forName("UTF-8"));
                for(NameValuePair pair : list){
                    map.put(pair.getName(),pair.getValue());
                }
            }
        } catch (Exception e) {
            throw new HomeRuntimeException(e);
        }
        return map;
    }

    /**
     * 获取完整的url
     */
    public static String getFullUrl(String url) {
        url = StringUtils.trimToEmpty(url);
        String requestScheme = RequestTool.getRequest().getScheme();
        if (url.startsWith("http")) {
            return url;
        } else if (url.startsWith("//")) {
            return requestScheme + ':' + url;
        } else {
            return requestScheme + "://" + url;
        }
    }

    public static boolean isFilterScheme(String link) {
        if (StringUtils.isBlank(link)) {
            return false;
        }
        int i = link.indexOf("://");
        if (i > 0) {
            return FILTER_SCHEME_LIST.contains(link.substring(0, i));
        }
        return false;
    }

    public static String appendUrlParam(String url, String paramName, Object paramVal) {
        if (StringUtils.isBlank(url)) {
            return url;
        }
        // Nothing is encoded, and a null value yields "name=". A null or blank url is returned
        // unchanged.
        String paramValStr = paramVal == null ? "" : paramVal.toString();
        if (url.indexOf("?") >= 0) {
            url += "&" + paramName + "=" + paramValStr;
        } else {
            url += "?" + paramName + "=" + paramValStr;
        }

        return url;
    }

}
