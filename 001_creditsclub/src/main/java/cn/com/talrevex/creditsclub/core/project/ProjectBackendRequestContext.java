/*
 * Backend request context that also exposes the project the request targets.
 */
package cn.com.talrevex.creditsclub.core.project;

import cn.com.talrevex.creditsclub.sdk.BackendRequestContext;

/**
 * 工程请求上下文
 */
public interface ProjectBackendRequestContext extends BackendRequestContext {

    Project getProject();
}
