package cn.com.talrevex.creditsclub.sdk.utils;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * HTTP client wrapper, obtained from ProjectApi.getHttpHelper. In the generic doGet and doPost
 * overloads, cls must be a class type, because a generic type cannot be a primitive. The Header
 * and HttpEntity overloads take Apache HttpClient types and send the body unchanged.
 */
public interface HttpHelper {

    /**
     * 发送get请求
     * @param url 站点及path
     * @param data 查询参数, 不用包括url中原有的
     * @return
     */
    String doGet(String url, Map<String, String> data);

    /**
     * 发送get请求
     * @param url 站点及path
     * @param data 请求体, 即查询参数, 不用包括url中原有的. 必须为对象!不可以为基本类型
     * @param cls 返回体类型
     * @return <cls> cls必须为对象!不可以为基本类型
     */
    <T> T doGet(String url, Map<String, String> data, Class<T> cls);

    /**
     * 发送get请求
     * @param url
     * @param data
     * @param header
     * @return
     */
    String doGet(String url, Map<String, String> data, Header header);

    /**
     * 发送post请求
     * @param url 站点及path
     * @param data 请求内容，无附带query参数
     * @return
     */
    String doPost(String url, Map<String, String> data);

    /**
     * 发送post请求
     * @param url 站点及path
     * @param data 请求内容，无附带query参数, 必须是对象，不可以是基本类型
     * @param cls 返回值类型必须是对象 不可以是基本类型
     * @return 返回值类型必须是对象 不可以是基本类型
     */
    <T> T doPost(String url, Map<String, String> data, Class<T> cls);

    /**
     * 发送post请求
     * @param url 站点及path
     * @param data 请求内容，无附带query参数
     * @param headers
     * @return
     */
    String doPost(String url, Header headers, HttpEntity data);

}
