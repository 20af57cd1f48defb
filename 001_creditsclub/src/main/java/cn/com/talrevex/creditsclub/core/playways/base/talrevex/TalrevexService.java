/*
 * Static accessors that fetch two beans by name through BeanFactory and cast them to their service
 * interfaces.
 */
package cn.com.talrevex.creditsclub.core.playways.base.talrevex;

import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;

public class TalrevexService {

    public static RemoteTalrevexService getRemoteTalrevexService() {
        // The bean name matches the @Component name on RemoteTalrevexServiceImpl.
        return (RemoteTalrevexService) BeanFactory.getBean("remoteTalrevexService");
    }

    public static RedisAtomicClientService getRedisAtomicClient() {
        return (RedisAtomicClientService) BeanFactory.getBean("redisAtomicClient");
    }
}
