/*
 * Holds the servlet request and project of one backend request, both fixed at construction, and
 * returns them unchanged through the ProjectBackendRequestContext getters.
 */
package cn.com.talrevex.creditsclub.core.project.impl;

import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectBackendRequestContext;

import javax.servlet.http.HttpServletRequest;

public class ProjectBackendRequestContextImpl implements ProjectBackendRequestContext {

    private HttpServletRequest request;
    
    private Project project;

    /**
     * Neither argument is checked, so a null passes straight through to the getters.
     */
    public ProjectBackendRequestContextImpl(HttpServletRequest request, Project project) {
        this.request = request;
        this.project = project;
    }
    
    @Override
    public HttpServletRequest getHttpRequest() {
        return request;
    }

    @Override
    public Project getProject() {
        return project;
    }
}
