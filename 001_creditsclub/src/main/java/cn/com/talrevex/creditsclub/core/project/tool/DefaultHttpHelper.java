/*
 * Implements HttpHelper on an injected Apache CloseableHttpClient. The GET variants append query
 * parameters to the URL. The POST variants send a form-encoded body or a caller-supplied entity.
 * Every variant funnels into the private execute method, which turns any non-200 status or failure
 * into a BizRuntimeException and otherwise returns the response body as text. The typed overloads
 * then parse that text with fastjson into the requested class.
 */
package cn.com.talrevex.creditsclub.core.project.tool;

import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.utils.HttpHelper;
import cn.com.talrevex.wolf.utils.UrlUtils;

import com.alibaba.fastjson.JSON;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 默认httpHelper实现
 **/
public class DefaultHttpHelper implements HttpHelper {

    /**
     * One client is shared by every request and is never closed here, so its lifetime belongs to
     * whoever passed it to the constructor.
     */
    private CloseableHttpClient httpClient;

    public DefaultHttpHelper(CloseableHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public String doGet(String url, Map<String, String> uriVariables) {
        String fullUrl = url;
        // Parameters are appended only when the map has entries, so a null or empty map leaves the
        // URL exactly as given.
        if (MapUtils.isNotEmpty(uriVariables)) {
          fullUrl = UrlUtils.appendParams(url, uriVariables);
        }
        return execute(new HttpGet(fullUrl));
    }

    @Override
    public <T> T doGet(String url, Map<String, String> uriVariables, Class<T> responseType) {
        String response = doGet(url, uriVariables);
        if (response == null) {
            return null;
        }
        return JSON.parseObject(response, responseType);
    }

    @Override
    public String doGet(String url, Map<String, String> uriVariables, Header header) {
        String fullUrl = url;
        if (MapUtils.isNotEmpty(uriVariables)) {
            fullUrl = UrlUtils.appendParams(url, uriVariables);
        }
        HttpGet httpGet = new HttpGet(fullUrl);
        // setHeader replaces any existing header of the same name; this overload can add only the
        // one header it receives.
        httpGet.setHeader(header);
        return execute(httpGet);
    }

    @Override
    public String doPost(String url, Map<String, String> uriVariables) {
        HttpPost httpPost = new HttpPost(url);
        // Unlike doGet, the map entries go into the request body as an urlencoded form; a null or
        // empty map still attaches an empty form.
        List<NameValuePair> list = new ArrayList<>();
        if (MapUtils.isNotEmpty(uriVariables)) {
            for (Map.Entry<String, String> entry : uriVariables.entrySet()) {
                list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        // Parameter text is encoded with the JVM default charset rather than a fixed one, while
        // execute decodes responses with UTF-8 as its fallback.
        UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(list, Charset.defaultCharset());
        httpPost.setEntity(formEntity);
        return execute(httpPost);
    }

    @Override
    public <T> T doPost(String url, Map<String, String> uriVariables, Class<T> responseType) {
        String response = doPost(url, uriVariables);
        if (response == null) {
            return null;
        }
        return JSON.parseObject(response, responseType);
    }

    @Override
    public String doPost(String url, Header header, HttpEntity httpEntity) {
        HttpPost httpPost = new HttpPost(url);
        // Header and entity come from the caller as given, so content type and body encoding are
        // the caller's responsibility.
        httpPost.setHeader(header);
        httpPost.setEntity(httpEntity);
        return execute(httpPost);
    }

    private String execute(HttpUriRequest httpUriRequest){
        // try-with-resources closes the response after the body has been read, which releases the
        // connection back to the shared client.
        try (CloseableHttpResponse response = httpClient.execute(httpUriRequest)){
            // Only status 200 counts as success, so for example a 201 or 204 reply also ends in an
            // exception.
            if(response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
                throw new BizRuntimeException("请求接口失败:"+response.getStatusLine().getStatusCode());
            }
            // Reads the whole entity into a String, using the charset declared by the response and
            // UTF-8 only when none is declared.
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        }catch(Exception e){
            // This catch also receives the status-code exception thrown above. Callers therefore
            // always get the outer 请求接口失败 message, with the inner exception as its cause.
            throw new BizRuntimeException("请求接口失败",e);
        }
    }

}
