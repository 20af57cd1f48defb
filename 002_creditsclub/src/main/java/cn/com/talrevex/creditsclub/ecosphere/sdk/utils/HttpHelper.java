/*
 * Blocking HTTP GET and POST calls that take a parameter map and return a String or an object of a
 * given class.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public interface HttpHelper {

    String doGet(String url, Map<String, String> reqParams);

    <T> T doGet(String url, Map<String, String> reqParams, Class<T> clazz);

    String doGet(String url, Map<String, String> reqParams, Header header);

    String doPost(String url, Map<String, String> reqParams);

    <T> T doPost(String url, Map<String, String> reqParams, Class<T> clazz);

    /**
     * Posts a caller-built entity instead of a parameter map.
     */
    String doPost(String url, Header header, HttpEntity httpEntity);
}
