package cn.com.talrevex.creditsclub.sdk.template;

/**
 * 分布式锁
 */
public interface DistributedLock {

    /**
     * 尝试加锁，有锁时直接返回false
     * @return
     */
    boolean tryLock();

    /**
     * 带重试机制的加锁，当获取不到锁时，默认1秒重试一次，超过重试次数或者超过超时时间，都会返回false
     * @param retryTimes 重试次数
     * @param timeoutMillis 超时时间
     */
    boolean tryLock(int retryTimes, long timeoutMillis);

    /**
     * 主动摧毁锁文件
     */
    void unlock();

}
