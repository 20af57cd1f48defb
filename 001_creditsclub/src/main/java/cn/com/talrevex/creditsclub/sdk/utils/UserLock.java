package cn.com.talrevex.creditsclub.sdk.utils;

/**
 * 使用分布式锁
 */
@Deprecated
public interface UserLock {
    /**
     * 尝试获取用户锁
     */
    public boolean tryLock(int timeout);

    /**
     * 释放用户锁
     */
    public void unlock();

}
