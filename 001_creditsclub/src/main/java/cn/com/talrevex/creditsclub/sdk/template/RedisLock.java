package cn.com.talrevex.creditsclub.sdk.template;

/**
 * 使用redis实现了锁，如果需要有自己的实现，可自行继承该接口，
 * 从客户端代码上面看， 不需要知道实现， 只需要调用调用unlock　释放锁即可。
 */
@Deprecated
public interface RedisLock {
    /**
     * 解锁
     */
    public void unlock();

}
