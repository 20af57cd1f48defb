/*
 * Lazily registers one HttpClientFactoryBean definition per bean name in the running Spring
 * context and returns the CloseableHttpClient fetched under that name. The context comes from a
 * static field set when Spring builds this component, so calls must come after that. Making the
 * method synchronized makes check-then-register atomic, so two first calls with the same name
 * cannot both register.
 */
package cn.com.talrevex.creditsclub.core.project.tool;

import cn.com.talrevex.creditsclub.core.project.HttpClientFactoryBean;

import java.security.KeyStore;

import org.apache.http.impl.client.CloseableHttpClient;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.stereotype.Component;

/**
 * 活动用的 http 客户端：每个名称一个单例 bean(HttpClientFactoryBean)，首次使用时注册
 */
@Component
public class HttpClientBuilder implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    public static CloseableHttpClient createHttpClient(String beanName) {
        return createHttpClient(null, beanName);
    }

    /**
     * With a key store, https trusts only its certificates. The client of a name is made once;
     * later calls with that name get the same client, whatever key store they pass.
     */
    public static synchronized CloseableHttpClient createHttpClient(KeyStore keyStore, String beanName) {
        if (!applicationContext.containsBean(beanName)) {
            // Assumes the context is a ConfigurableApplicationContext whose bean factory is a
            // BeanDefinitionRegistry; otherwise these casts throw ClassCastException.
            BeanDefinitionRegistry registry = (BeanDefinitionRegistry) ((ConfigurableApplicationContext) applicationContext).getBeanFactory();
            registry.registerBeanDefinition(beanName, BeanDefinitionBuilder.genericBeanDefinition(HttpClientFactoryBean.class)
                    .addPropertyValue("keyStore", keyStore)
                    .addPropertyValue("applicationContext", applicationContext)
                    .getBeanDefinition());
        }
        // If beanName is already taken by a bean of another type, no definition is registered and
        // this typed lookup throws.
        return applicationContext.getBean(beanName, CloseableHttpClient.class);
    }
}
