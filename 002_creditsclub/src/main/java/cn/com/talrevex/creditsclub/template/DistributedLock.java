package cn.com.talrevex.creditsclub.template;

/**
 * 使用分布式锁
 */
public interface DistributedLock {
    /**
     * 尝试获取锁（不等待）
     */
    public boolean tryLock();

    /**
     * 尝试获取锁（可设置等待超时和锁超时）
     *
     * @param timeoutMsec 等待超时（单位：mS）
     * @param expireMsec 锁超时（单位：mS）
     */
    public boolean tryLock(int timeoutMsec, long expireMsec);

    /**
     * 释放锁
     */
    public void unlock();

}
