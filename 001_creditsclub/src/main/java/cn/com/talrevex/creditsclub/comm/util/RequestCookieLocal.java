/*
 * Keeps per-thread request state for the current consumer: the servlet request and response, the
 * consumer cookie data, and a lazily loaded consumer entity. setThreadLocallyAndLimitQps must run
 * first on each request thread. It clears the previous ThreadLocal value and, for non-static URIs,
 * reads the cookie through the cookie client. getConsumerDO returns a proxy whose id and partner
 * user id come from the cookie, and it loads the full row from ConsumerService on the first call
 * to any other method. The Spring callbacks fill the static consumerService and cookie client, so
 * the static methods work only after this bean has been initialized.
 */
package cn.com.talrevex.creditsclub.comm.util;

import cn.com.talrevex.creditsclub.consumer.dto.ConsumerCookieDto;
import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.consumer.service.impl.KmsClient;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class RequestCookieLocal implements ApplicationContextAware, InitializingBean {
    private final static Logger LOGGER = LoggerFactory.getLogger(RequestCookieLocal.class);
    private ApplicationContext applicationContext;
    private static TalrevexConsumerCookieClient talrevexConsumerCookieClient;

    /**
     * Passes true as the flag to the cookie client. The admin variant passes false and is
     * otherwise identical.
     */
    public static void injectConsumerInfoIntoCookie(ConsumerEntity consumer) {
        HttpRequestDto requestLocal = get();
        ConsumerCookieDto consumerCookieDto = talrevexConsumerCookieClient.injectConsumerInfoIntoCookie(
                consumer, true, requestLocal.getRequest(), requestLocal.getResponse());
        injectIntoCookie(requestLocal, consumerCookieDto);
    }

    public static void injectConsumerInfoIntoCookie4Admin(ConsumerEntity consumer) {
        HttpRequestDto requestLocal = get();
        ConsumerCookieDto consumerCookieDto = talrevexConsumerCookieClient.injectConsumerInfoIntoCookie(
                consumer, false, requestLocal.getRequest(), requestLocal.getResponse());
        injectIntoCookie(requestLocal, consumerCookieDto);
    }

    /**
     * Clearing consumerDO makes the next getConsumerDO build a fresh proxy from the new cookie
     * data, rather than return the consumer loaded for the old cookie.
     */
    private static void injectIntoCookie(HttpRequestDto requestLocal, ConsumerCookieDto consumerCookieDto) {
        requestLocal.consumerCookieDto = consumerCookieDto;
        // 先置空
        requestLocal.consumerDO = null;
    }

    public static String decryptConsumerCookie4Activity(Long ts, String wdata4) {
        return talrevexConsumerCookieClient.decryptConsumerCookie4Activity(ts, wdata4);
    }

    private static class HttpRequestDto {
        private ConsumerEntity consumerDO;
        private ConsumerCookieDto consumerCookieDto;
        private HttpServletRequest request;
        private HttpServletResponse response;

        /**
         * Any failure while reading the cookie is logged and leaves consumerCookieDto null, so the
         * request carries on as anonymous. The method returns false on every path.
         */
        public boolean initAndLimitQps(HttpServletRequest request,
                                       HttpServletResponse response) throws IOException, ServletException {
            this.request = request;
            this.response = response;

            ConsumerCookieDto consumerFromWdata4 = null;
            try {
                consumerFromWdata4 = talrevexConsumerCookieClient.getConsumerCookieDto(request);
            } catch (Exception e) {
                LOGGER.info("get user from wdata4 error.", e);
            }

            this.consumerCookieDto = consumerFromWdata4;
            return false;
        }

        public ConsumerEntity getConsumerDO() {
            // The proxy is built only once per request. When no cookie was read, the result is
            // null, and a later call tries again.
            if (consumerDO == null) {
                if (consumerCookieDto == null) {
                    return null;
                }
                // 如果consumerDO等于空（还没有赋值过），则把consumerDO设置为一个代理类，
                // 只要除getId、getPartnerUserId等以外的方法被调用，则同步去获取对应的consumer
                ConsumerEntity temp = new ConsumerEntity();
                temp.setId(consumerCookieDto.getCid());
                temp.setPartnerUserId(consumerCookieDto.getPartnerUserId());
                ProxyFactory proxyFactory = new ProxyFactory();
                proxyFactory.setTarget(temp);
                proxyFactory.addAdvice(new ConsumerMethodInterceptor(this));
                consumerDO = (ConsumerEntity) proxyFactory.getProxy();
            }
            return consumerDO;
        }

        public HttpServletResponse getResponse() {
            if (response == null) {
                // Thrown when setThreadLocallyAndLimitQps has not stored a response on this
                // thread, including after it skipped a static-resource URI.
                throw new IllegalStateException("response must not be null, please invoke " +
                        "RequestCookieLocal.setThreadLocallyAndLimitQps first");
            }
            return response;
        }

        public HttpServletRequest getRequest() {
            if (request == null) {
                throw new IllegalStateException("request must not be null, please invoke " +
                        "RequestCookieLocal.setThreadLocallyAndLimitQps first");
            }
            return request;
        }
    }


    public static boolean setThreadLocallyAndLimitQps(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        // Removing first keeps state from an earlier request on a pooled thread from leaking into
        // this one, even when the method then throws or returns early.
        local.remove();
        if(request==null || response==null){
            throw new IllegalArgumentException("request or response must not be null");
        }

        // For static resources no HttpRequestDto is stored, so a later get() creates an empty one,
        // and getRequest or getResponse on it throws IllegalStateException.
        if (StringUtils.endsWithAny(request.getRequestURI(), ".js", ".css", ".png", ".jpg", ".gif")) {
            return false;
        }
        HttpRequestDto dto = get();
        return dto.initAndLimitQps(request, response);
    }


    private static class ConsumerMethodInterceptor implements MethodInterceptor {
        /**
         * Each proxy has its own interceptor, so this flag records that its single consumer has
         * been loaded. After that, every call passes straight through.
         */
        private boolean isLazyInitted = false;
        private HttpRequestDto httpRequestDto;
        public ConsumerMethodInterceptor(HttpRequestDto httpRequestDto) {
            this.httpRequestDto = httpRequestDto;
        }


        @Override
        public Object invoke(MethodInvocation invocation) throws Throwable {
            if (isLazyInitted) {
                return invocation.proceed();
            }

            Method m=invocation.getMethod();
            // These methods are answered from the cookie-filled target without a database lookup.
            if(m.getName().equals("getId")||m.getName().equals("getPartnerUserId")
                    ||m.getName().equals("toString")||m.getName().equals("equals")
                    ||m.getName().equals("hashCode")){
                return invocation.proceed();
            }
            ConsumerEntity originalConsumer =(ConsumerEntity) invocation.getThis();
            // The lookup uses the id taken from the cookie. If findById returns null, Spring's
            // copyProperties rejects the null source with an exception.
            ConsumerEntity consumerInDb=consumerService.findById(originalConsumer.getId());
            // Copying into the proxy target rather than swapping the target means the proxy
            // already handed out now exposes the loaded values.
            BeanUtils.copyProperties(consumerInDb,originalConsumer);
            isLazyInitted = true;
            //加载完成后用原对象替换代理对象
            httpRequestDto.consumerDO = originalConsumer;
            return invocation.proceed();
        }
    }

    private static final ThreadLocal<HttpRequestDto> local = new ThreadLocal<>();

    /**
     * Creates the holder on demand, so the static getters never see null but may see a holder with
     * no request set.
     */
    private static HttpRequestDto get() {
        HttpRequestDto rl = local.get();
        if (rl == null) {
            rl = new HttpRequestDto();
            local.set(rl);
        }
        return rl;
    }

    /**
     * Reads only the cookie data, without touching the database, and returns null when no cookie
     * was read.
     */
    public static Long getCid(){
        HttpRequestDto requestLocal = get();
        return requestLocal.consumerCookieDto == null ? null : requestLocal.consumerCookieDto.getCid();
    }

    public static String getPartnerUserId(){
        HttpRequestDto requestLocal = get();
        return requestLocal.consumerCookieDto == null ? null : requestLocal.consumerCookieDto.getPartnerUserId();
    }

    public static  ConsumerEntity getConsumerDO(){
        HttpRequestDto requestLocal = get();
        return requestLocal.getConsumerDO();
    }

    public static boolean getIsCuser(){
        HttpRequestDto requestLocal = get();
        // Unlike getCid, there is no null check here, so it needs cookie data to have been read
        // for this request.
        return requestLocal.consumerCookieDto.isCuser();
    }

    //获取ip
    public static String getIp(){
        // Like the other request helpers, it throws IllegalStateException if no request is stored
        // for this thread.
        return cn.com.talrevex.wolf.perf.timeprofile.RequestTool.getIpAddr(getRequest());
    }

    //获取UserAgent
    public static  String getUserAgent(){
        return cn.com.talrevex.wolf.perf.timeprofile.RequestTool.getUserAgent(getRequest());
    }

    public static HttpServletRequest getRequest() {
        HttpRequestDto requestLocal = get();
        return requestLocal.getRequest();
    }//获取是苹果还是安卓设备
    public static boolean isIos(){
        return cn.com.talrevex.wolf.perf.timeprofile.RequestTool.isIos(getRequest());
    }

    public static HttpServletResponse getResponse() {
        HttpRequestDto requestLocal = get();
        return requestLocal.getResponse();
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    private static ConsumerService consumerService;
    @Override
    public void afterPropertiesSet() throws Exception {
        // Dependencies are fetched here, not injected, because they are stored in static fields
        // that the static methods use.
        consumerService=applicationContext.getBean(ConsumerService.class);
        if(consumerService==null){
            throw new IllegalStateException("there must exists a bean of class RemoteConsumerService(in consumer-center)");
        }

        final KmsClient kmsClient = applicationContext.getBean(KmsClient.class);

        // The cookie client is built from the KMS client bean and is shared by all threads.
        talrevexConsumerCookieClient = new TalrevexConsumerCookieClient(kmsClient);
    }
}
