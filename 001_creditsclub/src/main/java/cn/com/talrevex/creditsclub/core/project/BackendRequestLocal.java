/*
 * Holds the backend request context per thread; ProjectHandler.backendInvoke sets it before
 * running an action and removes it in a finally block.
 */
package cn.com.talrevex.creditsclub.core.project;

import cn.com.talrevex.creditsclub.sdk.BackendRequestContext;

/**
 * 使用{@link BackendRequestLocal}的前提是确保使用的线程是同一个，
 * 如果异步处理，无法共享{@link BackendRequestLocal}
 */
public class BackendRequestLocal {

    private static final ThreadLocal<BackendRequestContext> LOCAL = new ThreadLocal<>();

    public static BackendRequestContext getContext() {
        return LOCAL.get();
    }

    public static void setContext(BackendRequestContext context) {
        LOCAL.set(context);
    }

    public static void removeContext() {
        // Clearing matters on pooled threads, which would otherwise hand a stale context to the
        // next request.
        LOCAL.remove();
    }

}
