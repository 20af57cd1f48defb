/*
 * Sends HTTP requests through the shared async client bean named httpAsyncClient, which
 * HttpClientFactory builds. submit stamps a fixed mobile User-Agent header on the request and
 * hands it, with the caller's callback, to the client. Responses, failures and cancellations
 * reported by the client go straight to that callback. The CallbackProcesser wrapper is used only
 * when execute throws at once: the exception is then logged and delivered to the caller's failed
 * method, and anything that method throws is caught and logged.
 */
package cn.com.talrevex.creditsclub.comm.http;

import java.util.concurrent.ExecutorService;

import javax.annotation.Resource;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Service;

@Service
public class HttpAsyncClientPool implements InitializingBean,DisposableBean{

	
	private static final Logger log = LoggerFactory.getLogger(HttpAsyncClientPool.class);
	
	@Resource(name= "httpAsyncClient")
	private CloseableHttpAsyncClient httpAsyncClient;
	
	@Resource
	private ExecutorService executorService;
	
	private void execute(final HttpUriRequest request,final FutureCallback<HttpResponse> callback,final CloseableHttpAsyncClient httpClient){
		CallbackProcesser process = new CallbackProcesser(request, callback);
		try {
			// setHeader replaces any User-Agent the caller already set on the request, so every
			// request sent through here carries this value.
			request.setHeader("User-Agent","Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1");
			httpClient.execute(request, callback);
		}catch (Exception e) {
			log.error("execute:",e);
			if(e.getCause() != null){
				log.error("cause:",e.getCause());
			}
			if(process != null) process.failed(e);
		}finally {
			log.error("cause:");
		}
	}
	
	
	public void submit(final HttpUriRequest request,final FutureCallback<HttpResponse> callback) {
		execute(request,callback, httpAsyncClient);
	}

	@Override
	public void destroy() throws Exception {
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		
	}

	/**
	 * Wraps a caller's callback so that an exception thrown from completed, failed or cancelled is
	 * logged instead of propagated. Each outcome is also logged at info level in its finally
	 * block.
	 */
	public class CallbackProcesser implements FutureCallback<HttpResponse> {
		
		private FutureCallback<HttpResponse> callback;
		
		private HttpUriRequest request;
		
		public CallbackProcesser(HttpUriRequest request,FutureCallback<HttpResponse> callback) {
			 this.callback = callback;
			 this.request = request;
		}
		
		@Override
		public void completed(HttpResponse result) {
			try{
				this.callback.completed(result);
			}catch(Throwable te){
				log.error("completed;",te);
			}finally{
				log.info("completed");
			}
		}

		@Override
		public void failed(Exception ex) {
			try{
				this.callback.failed(ex);
			}catch(Throwable te){
				log.error("failed;",te);
			}finally{
				log.info("failed");
			}
		}

		@Override
		public void cancelled() {
			try{
				this.callback.cancelled();
			}catch(Throwable te){
				log.error("cancelled;",te);
			}finally{
				log.info("cancelled");
			}
		}
		
		
		public HttpUriRequest getRequest() {
			return request;
		}

	}
}
