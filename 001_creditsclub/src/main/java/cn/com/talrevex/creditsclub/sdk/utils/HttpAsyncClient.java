/*
 * Submits GET and POST requests without waiting for them; each outcome is delivered to the given
 * HttpCallback, and overloads add a Header array to the request.
 */
package cn.com.talrevex.creditsclub.sdk.utils;

import java.util.Map;

import org.apache.http.Header;

public interface HttpAsyncClient {

    void submitGet(String url, Map<String, String> params, HttpCallback callback);

    void submitGet(String url, Map<String, String> params, Header[] headers, HttpCallback callback);

    void submitPost(String url, Map<String, String> params, HttpCallback callback);

    void submitPostRaw(String url, Map<String, String> params, HttpCallback callback);

    void submitPost(String url, Map<String, String> params, Header[] headers, HttpCallback callback);
}
