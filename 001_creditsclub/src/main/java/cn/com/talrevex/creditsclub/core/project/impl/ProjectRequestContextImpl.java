/*
 * Request-scoped context that pairs an HTTP request with its project and reads per-request values,
 * such as user id, ip, app id and score, from the base context's keyed store. Those values must be
 * set elsewhere before the getters run, and each getter casts to the expected type. It also offers
 * typed request binding, an IP-area lookup, and a per-user Redis lock.
 */
package cn.com.talrevex.creditsclub.core.project.impl;

import cn.com.talrevex.creditsclub.core.playways.base.talrevex.TalrevexService;
import cn.com.talrevex.creditsclub.core.playways.base.service.GeoService;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.core.sdkimpl.AbstractProjectContext;
import cn.com.talrevex.creditsclub.core.utils.RequestUtils;
import cn.com.talrevex.creditsclub.sdk.data.IpAreaData;
import cn.com.talrevex.creditsclub.sdk.template.RedisLock;
import cn.com.talrevex.creditsclub.sdk.utils.UserLock;
import cn.com.talrevex.wolf.perf.timeprofile.RequestTool;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

public class ProjectRequestContextImpl extends AbstractProjectContext implements ProjectRequestContext {
    private HttpServletRequest request;
    private Project project;
    private UserLock userLock;

    public ProjectRequestContextImpl(HttpServletRequest req, Project project) {
        this.request = req;
        this.project = project;
    }

    @Override
    public HttpServletRequest getHttpRequest() {
        return this.request;
    }

    @Override
    public Project getProject() {
        return this.project;
    }

    @Override
    public String getUserId() {
        return (String) this.getValue("userId");
    }

    @Override
    public String getIp() {
        return (String) this.getValue("ip");
    }

    @Override
    public String getUA() {
        return (String) this.getValue("ua");
    }

    @Override
    public Long getAppId() {
        return (Long) this.getValue("appId");
    }

    @Override
    public String getTransfer() {
        return (String) this.getValue("transfer");
    }

    @Override
    public String getPartnerUserId() {
        return (String) this.getValue("partnerUserId");
    }

    @Override
    public Integer getScore() {
        return (Integer) this.getValue("score");
    }

    @Override
    public <T> T bindingDataWithCheck(Class<T> clazz) {
        return RequestUtils.bindingDataWithCheck(this.request, clazz);
    }

    @Override
    public IpAreaData getIpData() {
        GeoService geoService = BeanFactory.getBean(GeoService.class);
        // The address is taken from the raw servlet request through RequestTool, not from the "ip"
        // value that getIp returns.
        return geoService.getIpData(RequestTool.getIpAddr(this.request));
    }

    @Override
    public UserLock getUserLock() {
        // Built lazily once per context, so repeated calls return the same lock object and share
        // its held-lock state.
        if(this.userLock == null) {
            userLock = new UserLock() {
                private RedisLock lock;

                private String getKey() {
                    // The key combines project id and user id, so one user is locked per project;
                    // both ids are read again on every tryLock.
                    return "ul_" + getProject().getId() + "_" + getUserId();
                }

                @Override
                public boolean tryLock(int expireSeconds) {
                    // A lock that is still held must be released before trying again; a second
                    // tryLock without unlock throws.
                    if(Objects.nonNull(lock)) {
                        throw new RuntimeException("cann't  tryLock before unlock");
                    }
                    // A null result from getLock leaves lock null and returns false, so the caller
                    // may call tryLock again without unlocking.
                    lock = TalrevexService.getRedisAtomicClient().getLock(getKey(), expireSeconds);
                    return lock != null;
                }

                @Override
                public void unlock() {
                    // Unlocking when nothing is held does nothing, so repeated unlock calls are
                    // harmless.
                    if(Objects.nonNull(lock)) {
                        lock.unlock();
                        lock = null;
                    }
                }
            };
        }
        return userLock;
    }

    @Override
    public boolean isMergeRequest() {
        return (Boolean) this.getValue("isMergeRequest");
    }

    @Override
    public boolean isExecuteRisk() {
        // A missing value counts as false, unlike isMergeRequest, which unboxes its stored value
        // directly.
        return getValue("isExecuteRisk") == null?false:(Boolean) this.getValue("isExecuteRisk");
    }

    @Override
    public String getMarkType() {
        return (String) this.getValue("markType");
    }
}
