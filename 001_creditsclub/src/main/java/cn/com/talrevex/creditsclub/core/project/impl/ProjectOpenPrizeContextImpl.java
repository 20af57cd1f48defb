/*
 * Creates a project context that holds only the project, playway and action ids, stored as keyed
 * values through the base context's setValue.
 */
package cn.com.talrevex.creditsclub.core.project.impl;

import cn.com.talrevex.creditsclub.core.sdkimpl.AbstractProjectContext;
import cn.com.talrevex.creditsclub.sdk.ProjectOpenPrizeContext;

public class ProjectOpenPrizeContextImpl extends AbstractProjectContext implements ProjectOpenPrizeContext {


    public ProjectOpenPrizeContextImpl(String projectId, String playwayId, String actionId) {
        this.setValue("projectId",projectId);
        this.setValue("playwayId",playwayId);
        this.setValue("actionId",actionId);
    }
}
