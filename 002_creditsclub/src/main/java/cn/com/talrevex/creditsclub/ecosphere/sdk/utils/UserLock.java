package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

/**
 * 用户级别锁，同一个用户在同一活动下的所有锁只能有一个活跃实例
 */
@Deprecated
public interface UserLock {

    /**
     * 带重试机制的加锁，当获取不到锁时，默认1秒重试一次，超过重试次数返回false
     * @param retryTimes 重试次数
     */
    boolean tryLock(int retryTimes);

    /**
     * 解锁
     */
    void unlock();

}
