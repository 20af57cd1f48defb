/*
 * Holds a playway's shared settings for the per-user concurrency lock: whether it is on (default
 * true) and how long it lasts in seconds (default 3). A subclass passes itself as T, so each
 * setter's unchecked cast of this returns the subclass and the calls can be chained.
 */
package cn.com.talrevex.creditsclub.sdk.playway.base;

/**
 * 玩法的公共配置：用户并发锁
 *
 * @param <T> 具体配置类型，setter 返回它以便链式调用
 */
public class PlaywayCommonConfig<T extends PlaywayCommonConfig<T>> {

    /** 是否启用用户并发锁，默认启用 */
    protected boolean userlockEnable = true;

    /** 用户并发锁过期时间（秒），默认3秒 */
    protected int userlockConcurrentLockExpirTime = 3;

    public boolean isUserlockEnable() {
        return userlockEnable;
    }

    @SuppressWarnings("unchecked")
    public T setUserlockEnable(boolean userlockEnable) {
        this.userlockEnable = userlockEnable;
        return (T) this;
    }

    public int getUserlockConcurrentLockExpirTime() {
        return userlockConcurrentLockExpirTime;
    }

    @SuppressWarnings("unchecked")
    public T setUserlockConcurrentLockExpirTime(int userlockConcurrentLockExpirTime) {
        this.userlockConcurrentLockExpirTime = userlockConcurrentLockExpirTime;
        return (T) this;
    }
}
