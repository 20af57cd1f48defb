/*
 * Runs one project action for an HTTP request. invoke builds a request context from the request
 * and the project, fills it with ids and client details, publishes it through RequestLocal, writes
 * access-log pairs, then runs the action found by playway and action id. backendInvoke does the
 * same for backend actions through BackendRequestLocal. Each thread-local is cleared in a finally
 * block, so the context lives only for this call.
 */
package cn.com.talrevex.creditsclub.core.project;

import cn.com.talrevex.creditsclub.core.backendactions.BackendAction;
import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.project.action.Action;
import cn.com.talrevex.creditsclub.core.project.impl.ProjectBackendRequestContextImpl;
import cn.com.talrevex.creditsclub.core.project.impl.ProjectRequestContextImpl;
import cn.com.talrevex.creditsclub.core.project.tool.AccessLog;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.sdk.BackendRequestContext;
import cn.com.talrevex.wolf.perf.timeprofile.RequestTool;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class ProjectHandler {

    public Object invoke(Project x, String playwayId, String actionId, HttpServletRequest request) {
        try {
            ProjectRequestContext context = new ProjectRequestContextImpl(request, x);
            context.setValue("projectId", x.getId());
            context.setValue("playwayId", playwayId);
            context.setValue("actionId", actionId);
            // Coop calls, with playway coop or an action id starting with coop_, skip the user id,
            // app key and partner user id.
            if (!playwayId.equals("coop") && !actionId.startsWith("coop_")) {
                context.setValue("userId", RequestLocal.getUserId());
                context.setValue("appKey", RequestLocal.getAppKey());
                context.setValue("partnerUserId", RequestLocal.getPartnerUserId());
            }
            context.setValue("ip", RequestTool.getIpAddr(request));
            context.setValue("ua", RequestTool.getUserAgent(request));
            context.setValue("transfer", RequestTool.getCookie(request, "transfer"));
            // True whenever the request URI contains merge.query.
            context.setValue("isMergeRequest", request.getRequestURI().contains("merge.query"));
            // Set before the action runs, so code it calls can reach the context through
            // RequestLocal.
            RequestLocal.setRequestContext(context);

            AccessLog.putExPair("projectID", context.getProjectId());
            // Drops the first character and parses the rest as hexadecimal, so an id p1a gives 26.
            // A remainder that is not hex throws NumberFormatException.
            AccessLog.putExPair("projectNumber", Long.valueOf(context.getProjectId().substring(1), 16));
            AccessLog.putExPair("projectType", 60000);
            AccessLog.putExPair("playwayID", playwayId);
            AccessLog.putExPair("actionID", actionId);
            AccessLog.putExPair("user_type", request.getParameter("user_type"));
            AccessLog.putExPair("is_from_share", request.getParameter("is_from_share"));
            if (StringUtils.isNotEmpty(request.getParameter("skinId"))) {
                AccessLog.putExPair("skinID", request.getParameter("skinId"));
            }

            // An unknown playwayId or actionId makes get return null, and the next call throws
            // NullPointerException; the finally block still clears the context.
            Playway<? extends Playway<?>> playway = (Playway<?>) x.getPlayways().get(playwayId);
            Action pi = playway.getActions().get(actionId);
            return pi.execute(context);
        } finally {
            RequestLocal.removeRequestContext();
        }
    }

    public Object backendInvoke(Project x, String actionId, HttpServletRequest request) {
        try {
            BackendRequestContext requestContext = new ProjectBackendRequestContextImpl(request, x);
            BackendRequestLocal.setContext(requestContext);

            BackendAction backendAction = x.getBackendActions().get(actionId);
            return backendAction.execute(requestContext);
        } finally {
            BackendRequestLocal.removeContext();
        }
    }
}
