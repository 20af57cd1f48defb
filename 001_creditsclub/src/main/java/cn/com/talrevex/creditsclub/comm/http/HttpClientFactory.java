/*
 * Defines the single CloseableHttpAsyncClient bean named httpAsyncClient, which
 * HttpAsyncClientPool injects by that name. Timeouts and pool limits come from the constants. A
 * keep-alive strategy supplies a fixed duration when the server gives none. Only the
 * non-notification keep-alive value is used by this bean.
 */
package cn.com.talrevex.creditsclub.comm.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.apache.http.protocol.HttpContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class HttpClientFactory {
	
	private static final Logger log = LoggerFactory.getLogger(HttpClientFactory.class);
	
	// 用来获取连接的最长时间
	public final static int CONNECT_TIMEOUT = 30000;
	
	// 默认请求时间
	public final static int DEFAULT_REQUEST_TIMEOUT = 5000;
	
	// 存活连接的最长时间
	public final static int KEEPALIVE_TIMEOUT = 5000;
	
	/**
	 * Applied as the default socket timeout, in milliseconds.
	 */
	public final static int SOCKET_TIMEOUT = 16000;
	
	/**
	 * Cap on open connections across all routes together.
	 */
	public final static int MAX_CONNECT = 8000;
	
	/**
	 * Cap per route. With MAX_CONNECT at 8000, requests must spread over at least 16 routes (8000
	 * / 500) before the total cap can be reached.
	 */
	public final static int MAX_ROUTE_CONNECT = 500;
	
	public final static int NOTIFY_CONNECT_TIMEOUT = 10000;
	
	public final static int NOTIFY_KEEPALIVE_TIMEOUT = 5000;
	
	public final static int NOTIFY_SOCKET_TIMEOUT = 5000;
	
	
	/**
	 * Spring calls start once the bean is built, which the client needs before it accepts
	 * requests. It calls close when the context shuts down.
	 */
	@Bean(initMethod = "start", destroyMethod = "close",name="httpAsyncClient")
	public CloseableHttpAsyncClient httpAsyncClient(){
		//配置类
		RequestConfig config = RequestConfig.custom()
				.setConnectTimeout(CONNECT_TIMEOUT)//设置连接超时时间
				.setConnectionRequestTimeout(DEFAULT_REQUEST_TIMEOUT)//设置连接请求(请求连接池内的连接)超时时间
				.setSocketTimeout(SOCKET_TIMEOUT)//数据传输的最长时间，
				.build();

		final CloseableHttpAsyncClient httpClient = HttpAsyncClients.custom()
				.setDefaultRequestConfig(config)
				.setMaxConnTotal(MAX_CONNECT)//定义连接池大小
				.setMaxConnPerRoute(MAX_ROUTE_CONNECT)
				.setKeepAliveStrategy(getKeepAliveStrategy(false))
				.build();

		log.info("HttpAsyncClientPool started");
		return httpClient;
	}
	
	/**
	 * The parent strategy returns the Keep-Alive header's timeout, or -1 when there is none, which
	 * means keep the connection indefinitely. This override turns -1 into a fixed duration. Both
	 * the notification and default constants are 5000 ms, so either branch gives 5 seconds.
	 */
	private static DefaultConnectionKeepAliveStrategy getKeepAliveStrategy(final boolean isNotification){
		return new DefaultConnectionKeepAliveStrategy(){
			@Override
			public long getKeepAliveDuration(HttpResponse response,
					HttpContext context) {
	            long keepAlive = super.getKeepAliveDuration(response, context);
	            if (keepAlive == -1) {
	            	if(isNotification){
	            		return NOTIFY_KEEPALIVE_TIMEOUT;
	            	}else{
		            	return KEEPALIVE_TIMEOUT;
	            	}
	            }
	            return keepAlive;
			}
		};
	}
}
