package cn.com.talrevex.creditsclub.ecosphere.sdk.template;

/**
 * Redis锁
 */
@Deprecated
public interface RedisLock {

    /**
     * 解锁
     */
    void unlock();

}
