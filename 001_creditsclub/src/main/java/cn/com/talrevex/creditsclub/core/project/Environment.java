package cn.com.talrevex.creditsclub.core.project;

import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.EnvironmentAware;
import org.springframework.stereotype.Component;

public class Environment {

    public static final String DEV = "dev";
    public static final String TEST = "test";
    public static final String PRE = "pre";
    public static final String PROD = "prod";

    /**
     * Set from the setting project.env (dev, test, pre or prod) by EnvLoader; while it is null,
     * every isXxxEnv check returns false.
     */
    static String env;

    /**
     * Reads project.env before any other bean is created (a bean factory post-processor is made
     * first), so @PostConstruct code already sees it.
     */
    @Component
    static class EnvLoader implements BeanFactoryPostProcessor, EnvironmentAware {

        @Override
        public void setEnvironment(org.springframework.core.env.Environment environment) {
            env = environment.getProperty("project.env");
        }

        @Override
        public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
        }
    }

    private Environment() {
    }

    public static boolean isDevEnv() {
        return DEV.equalsIgnoreCase(env);
    }

    public static boolean isTestEnv() {
        return TEST.equalsIgnoreCase(env);
    }

    public static boolean isPreEnv() {
        return PRE.equalsIgnoreCase(env);
    }

    public static boolean isProdEnv() {
        return PROD.equalsIgnoreCase(env);
    }

    /**
     * Returns the lower-case constant even if env differs in case, so "PROD" gives "prod". It
     * throws when env is unset or unknown.
     */
    public static String getCurrentEnv() {
        if (isDevEnv()) {
            return DEV;
        }

        if (isTestEnv()) {
            return TEST;
        }

        if (isPreEnv()) {
            return PRE;
        }

        if (isProdEnv()) {
            return PROD;
        }

        throw new IllegalStateException("没有获取系统环境");
    }

}
