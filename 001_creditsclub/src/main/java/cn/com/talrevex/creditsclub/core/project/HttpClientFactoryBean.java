/*
 * Builds the shared Apache HttpClient as a Spring singleton and wraps it in an AOP proxy.
 * createInstance first builds a plain client with fixed timeouts, pool limits and keep-alive
 * rules, optionally bound to a trust store. It then adds every HttpClientMethodInterceptor bean
 * from the application context as advice, sorted by order. applicationContext, and keyStore if
 * wanted, must be set before the instance is created. On context shutdown destroyInstance closes
 * the client, which releases its pooled connections.
 */
package cn.com.talrevex.creditsclub.core.project;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.ssl.SSLContexts;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.context.ApplicationContext;
import org.springframework.core.Ordered;

public class HttpClientFactoryBean extends AbstractFactoryBean<CloseableHttpClient> {
    private static final Logger LOGGER = LoggerFactory.getLogger(HttpClientFactoryBean.class);

    private KeyStore keyStore;

    @Override
    protected CloseableHttpClient createInstance() {
        CloseableHttpClient pureObject = getPureObject();

        ProxyFactory proxyFactory = new ProxyFactory();
        proxyFactory.setTarget(pureObject);

        // Reads applicationContext, so it must be set before initialization; otherwise this throws
        // NullPointerException.
        List<HttpClientMethodInterceptor> interceptors = new ArrayList<>(applicationContext.getBeansOfType(HttpClientMethodInterceptor.class).values());
        // Sorted by ascending getOrder; advice added first sits outermost, so an interceptor with
        // order 1 wraps one with order 5.
        interceptors.sort(Comparator.comparingInt(Ordered::getOrder));

        for (HttpClientMethodInterceptor interceptor : interceptors) {
            proxyFactory.addAdvice(interceptor);
        }

        // Callers get the proxy, so each call on the client passes through the interceptors before
        // reaching the plain client.
        return (CloseableHttpClient) proxyFactory.getProxy();
    }

    @Override
    protected void destroyInstance(CloseableHttpClient instance) throws Exception {
        instance.close();
    }

    private CloseableHttpClient getPureObject() {
        // Connect and socket timeouts are 5000 ms, and waiting for a free pooled connection is
        // limited to 10 ms. Retries and cookies are off, and JVM system properties are honoured.
        HttpClientBuilder httpClientBuilder = HttpClientBuilder.create()
                .setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(5000).setSocketTimeout(5000).setConnectionRequestTimeout(10).build())
                .setMaxConnPerRoute(100)
                .setMaxConnTotal(5000)
                .setUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.115 Safari/537.36")
                .disableAutomaticRetries()
                .disableCookieManagement()
                .useSystemProperties()
                .setKeepAliveStrategy(new DefaultConnectionKeepAliveStrategy() {
                    @Override
                    public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
                        long time = super.getKeepAliveDuration(response, context);
                        // The base strategy returns -1 when the response carries no Keep-Alive
                        // timeout; such connections are kept 30000 ms instead of indefinitely.
                        if (time == -1) {
                            time = 30000;
                        }
                        return time;
                    }
                })
                .evictExpiredConnections();


        // Without a key store, the builder's own pool is used, limited to 100 connections per
        // route and 5000 in total.
        if (keyStore == null) {
            return httpClientBuilder.build();
        }

        try {
            // trust only the certificates held in the configured key store
            SSLContext sslContext = SSLContexts.custom()
                    .loadTrustMaterial(keyStore, null).build();
            Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder
                    .<ConnectionSocketFactory>create()
                    .register("http", PlainConnectionSocketFactory.INSTANCE)
                    .register("https", new SSLConnectionSocketFactory(sslContext))
                    .build();
            // Once a connection manager is given, HttpClientBuilder ignores its own pool limits
            // and SSL socket factory. The limits are therefore set again here, and the https entry
            // in the registry is what applies.
            PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
            connManager.setMaxTotal(5000);
            connManager.setDefaultMaxPerRoute(100);
            return httpClientBuilder
                    .setConnectionManager(connManager)
                    .setSSLSocketFactory(new SSLConnectionSocketFactory(sslContext))
                    .build();
        } catch (Exception e) {
            // Any failure while loading trust material is logged, and null is returned.
            LOGGER.error("加载Https证书失败", e);
            return null;
        }

    }

    @Override
    public Class<?> getObjectType() {
        return CloseableHttpClient.class;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public void setKeyStore(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    private ApplicationContext applicationContext;

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }
}
