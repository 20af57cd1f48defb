/*
 * Gives a view of one assist item in the current project and playway. The creator comes from the
 * item entity, which is fetched through AssistService once and then cached. Record lists and
 * counts go back to the service on every call. Every query is scoped by the project ID and playway
 * ID from the request context plus the item ID given at construction.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.playway;

import cn.com.talrevex.creditsclub.core.playways.assist.entity.AssistItemEntity;
import cn.com.talrevex.creditsclub.core.playways.assist.service.AssistService;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.sdk.playway.assist.AssistItemContext;
import cn.com.talrevex.creditsclub.sdk.playway.assist.AssistRecord;
import cn.com.talrevex.wolf.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class AssistItemContextImpl implements AssistItemContext {

    private ProjectRequestContext context;
    private AssistService assistService;

    private Long assistItemId;

    /**
     * Cached item entity, null until the first get(). A lookup that finds nothing leaves it null,
     * so the next call queries again.
     */
    private AssistItemEntity entity;

    public AssistItemContextImpl(Long assistItemId, ProjectRequestContext context, AssistService assistService) {
        this.assistItemId = assistItemId;
        this.context = context;
        this.assistService = assistService;
    }

    private AssistItemEntity get() {
        if (entity == null) {
            entity = assistService.findAssistItem(context.getProjectId(), context.getPlaywayId(), assistItemId);
        }
        return entity;
    }

    @Override
    public String getCreator() {
        // If the service finds no item, get() returns null and this line throws
        // NullPointerException.
        return get().getUserId();
    }

    @Override
    public List<AssistRecord> getTotalDoAssistList() {
        // The total queries pass null as the start bound. The today queries pass
        // DateUtils.getDayStartTime(new Date()) instead.
        List list = assistService.findAssistRecordByItemId(context.getProjectId(), context.getPlaywayId(), assistItemId, null);
        // The raw List lets the service's element type be returned as AssistRecord with no
        // compile-time check. A mismatch would only surface as a ClassCastException when elements
        // are read.
        return (List<AssistRecord>) list;
    }

    @Override
    public List<AssistRecord> getTodayDoAssistList() {
        List list = assistService.findAssistRecordByItemId(context.getProjectId(), context.getPlaywayId(), assistItemId, DateUtils.getDayStartTime(new Date()));
        return (List<AssistRecord>) list;
    }

    @Override
    public int getTodayDoAssistCount() {
        // The day start is computed from the clock at call time, so two calls on either side of
        // midnight use different bounds.
        return assistService.countAssistRecordByItemId(context.getProjectId(), context.getPlaywayId(), assistItemId, DateUtils.getDayStartTime(new Date()));
    }

    @Override
    public int getTotalDoAssistCount() {
        return assistService.countAssistRecordByItemId(context.getProjectId(), context.getPlaywayId(), assistItemId, null);
    }
}
