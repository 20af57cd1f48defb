/*
 * Lets code outside the Spring context look up a bean by its type through BeanFactory.
 */
package cn.com.talrevex.creditsclub.comm.util;

import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;

/**
 * 非Spring管理的类获取bean
 */
public class SpringUtil {

    public static <T> T getBean(Class<T> clazz) {
        return BeanFactory.getBean(clazz);
    }
}
