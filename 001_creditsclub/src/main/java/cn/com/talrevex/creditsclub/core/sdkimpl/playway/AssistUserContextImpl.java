/*
 * Gives a per-user view of the assist playway: the assists the user gave today or in total, the
 * count given today, and the items the user created. Every call fetches from AssistService with no
 * caching. Scoping uses the project and playway IDs from the request context plus the user ID
 * supplied at construction, which need not be the context's own user.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.playway;

import cn.com.talrevex.creditsclub.core.playways.assist.service.AssistService;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.sdk.playway.assist.AssistItem;
import cn.com.talrevex.creditsclub.sdk.playway.assist.AssistRecord;
import cn.com.talrevex.creditsclub.sdk.playway.assist.AssistUserContext;
import cn.com.talrevex.wolf.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class AssistUserContextImpl implements AssistUserContext {
    private ProjectRequestContext context;
    private AssistService assistService;

    /**
     * Whose records are queried. It is set by the caller, not read from the context.
     */
    private String userId;

    public AssistUserContextImpl(String userId, ProjectRequestContext context, AssistService assistService) {
        this.userId = userId;
        this.context = context;
        this.assistService = assistService;
    }

    @Override
    public List<AssistRecord> getTodayDoAssistList() {
        // "Today" starts at DateUtils.getDayStartTime of the current time, computed on each call.
        // The all-time variant passes null for this bound.
        List list = assistService.findAssistRecordByAssistUser(context.getProjectId(), context.getPlaywayId(),
                userId, DateUtils.getDayStartTime(new Date()));
        return (List<AssistRecord>) list;
    }

    @Override
    public List<AssistItem> getAllAssistItemList() {
        // Unchecked cast through a raw List, as in the other list methods here.
        List list = assistService.findAssistItemByCreator(context.getProjectId(), context.getPlaywayId(), userId);
        return (List<AssistItem>) list;
    }

    @Override
    public List<AssistRecord> getAllDoAssistList() {
        List list = assistService.findAssistRecordByAssistUser(context.getProjectId(), context.getPlaywayId(),
                userId, null);
        return (List<AssistRecord>) list;
    }

    @Override
    public int getTodayDoAssistCount() {
        return assistService.countAssistRecordByAssistUser(context.getProjectId(), context.getPlaywayId(), userId,
                DateUtils.getDayStartTime(new Date()));
    }
}
