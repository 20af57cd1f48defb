package cn.com.talrevex.creditsclub.sdk.utils;

import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;

/**
 * Static bean lookups, through the context BeanFactory holds.
 */
public class SpringContextUtil {

    public static <T> T getBean(Class<T> clazz) {
        return BeanFactory.getBean(clazz);
    }
}
