/*
 * Declares key-based distributed locking with a timeout in seconds, either through lock and unlock
 * calls or through a DistributedLock object.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.sdk.template.DistributedLock;

public interface LockService {
    boolean lock(String key, String value, int seconds);

    void unlock(String key, String value);

    DistributedLock newLock(String key, int seconds);
}
