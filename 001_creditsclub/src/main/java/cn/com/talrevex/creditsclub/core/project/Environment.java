package cn.com.talrevex.creditsclub.core.project;

public class Environment {

    public static final String DEV = "dev";
    public static final String TEST = "test";
    public static final String PRE = "pre";
    public static final String PROD = "prod";

    /**
     * Package-private and not set in this class; while it is null, every isXxxEnv check returns
     * false.
     */
    static String env;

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
