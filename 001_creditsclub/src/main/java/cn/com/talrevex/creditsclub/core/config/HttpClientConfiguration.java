/*
 * Defines the gitlabHttpClient bean: a pooled Apache HttpClient with fixed timeouts and pool
 * limits, no auth caching, cookies or automatic retries, and a keep-alive rule that falls back to
 * a default when the server gives none.
 */
package cn.com.talrevex.creditsclub.core.config;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.protocol.HttpContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * http客户端
 */
@Configuration
public class HttpClientConfiguration {
    /**
     * 定义连接超时时间
     */
    private final static int CONNECT_TIMEOUT = 2000;
    /**
     * 从连接池获取连接的超时时间
     */
    private final static int DEFAULT_REQUEST_TIMEOUT = 500;
    /**
     * 默认长连接保持时间，5秒
     */
    private final static int KEEPALIVE_TIMEOUT = 5000;
    /**
     * 读写数据超时时间
     */
    private final static int SOCKET_TIMEOUT = 2000;
    /**
     * 首先设置整个连接池的最大连接数
     */
    private final static int MAX_CONNECT = 100;
    /**
     * 同路由的并发数
     */
    private final static int MAX_ROUTE_CONNECT = 50;

    /**
     * 配置httpCilent
     *
     * @return CloseableHttpClient
     */
    @Bean(name = "gitlabHttpClient")
    public CloseableHttpClient gitlabHttpClient() {
        // All values are milliseconds: 2 s to connect, 0.5 s to wait for a pooled connection, and
        // 2 s of read or write inactivity before a timeout.
        RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(CONNECT_TIMEOUT) // 连接超时时间
                .setConnectionRequestTimeout(DEFAULT_REQUEST_TIMEOUT)// 连接请求超时时间
                .setSocketTimeout(SOCKET_TIMEOUT) // 当输入或输出在2000 毫秒内，没进行，认为连接超时
                .build();

        // At most 100 pooled connections and at most 50 per route, so a single host can take only
        // half the pool; failed requests are not resent by the client.
        return HttpClients.custom()
                .setDefaultRequestConfig(requestConfig)
                .setMaxConnTotal(MAX_CONNECT)
                .setMaxConnPerRoute(MAX_ROUTE_CONNECT)
                .setKeepAliveStrategy(getStrategy()) //设置长链接策略
                .disableAuthCaching()      // 禁用授权缓存
                .disableCookieManagement() // 禁用cookie管理
                .disableAutomaticRetries() // 禁用自动重试
                .build();
    }

    /**
     * connectionManager长连接配置类
     *
     * @return DefaultConnectionKeepAliveStrategy
     */
    public static DefaultConnectionKeepAliveStrategy getStrategy() {
        return new DefaultConnectionKeepAliveStrategy() {
            @Override
            public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
                // The base strategy reads the timeout from a Keep-Alive response header in seconds
                // and returns milliseconds, or -1 when none is given; for example timeout=30 gives
                // 30000, and no header gives 5000 here.
                long keepAliveDuration = super.getKeepAliveDuration(response, context);

                if (keepAliveDuration == -1) {
                    // 服务端未指定时使用默认时长
                    keepAliveDuration = KEEPALIVE_TIMEOUT;
                }

                return keepAliveDuration;
            }
        };
    }
}
