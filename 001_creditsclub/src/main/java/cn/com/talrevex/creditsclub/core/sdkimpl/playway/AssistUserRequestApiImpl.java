/*
 * Spring bean exposing the assist playway to user requests. It reads project, playway and user IDs
 * from the inherited request context and passes them to AssistService. It also hands out
 * AssistUserContextImpl and AssistItemContextImpl objects that carry the same context and service
 * for later queries. Item creation returns the existing ID when the user already has an item with
 * the same text. The batch and filter helpers reshape lists in memory.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.playway;

import cn.com.talrevex.creditsclub.core.playways.assist.entity.AssistItemEntity;
import cn.com.talrevex.creditsclub.core.playways.assist.service.AssistService;
import cn.com.talrevex.creditsclub.core.sdkimpl.UserRequestApiImpl;
import cn.com.talrevex.creditsclub.sdk.playway.assist.AssistItem;
import cn.com.talrevex.creditsclub.sdk.playway.assist.AssistItemContext;
import cn.com.talrevex.creditsclub.sdk.playway.assist.AssistUserContext;
import cn.com.talrevex.creditsclub.sdk.playway.assist.AssistUserRequestApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component("assistUserRequestApi")
public class AssistUserRequestApiImpl extends UserRequestApiImpl implements AssistUserRequestApi {

    @Resource
    private AssistService assistService;

    @Override
    public AssistUserContext getMyAssistContext() {
        // Uses the requesting user's own ID; getAssistContext below accepts any user ID.
        return new AssistUserContextImpl(getContext().getUserId(), getContext(), assistService);
    }

    @Override
    public AssistUserContext getAssistContext(String userId) {
        return new AssistUserContextImpl(userId, getContext(), assistService);
    }

    @Override
    public AssistItemContext getAssistItemContext(Long assistItemId) {
        return new AssistItemContextImpl(assistItemId, getContext(), assistService);
    }

    @Override
    public AssistItem find(Long assistItemId) {
        return assistService.findAssistItem(getContext().getProjectId(), getContext().getPlaywayId(), assistItemId);
    }

    @Override
    public Long createAssistItem(String item) {
        // Looks for this user's existing item with the same text first, so a repeated call returns
        // the old ID instead of inserting another row. The check and the insert are two separate
        // service calls.
        AssistItemEntity aie = assistService.findByUserAndItem(getContext().getProjectId(),
                getContext().getPlaywayId(), getContext().getUserId(), item);
        if (aie != null) {
            return aie.getId();
        }
        AssistItemEntity e = new AssistItemEntity();
        // New items start enabled, and the creator is the current request user.
        e.setEnable(true);
        e.setItem(item);
        e.setProjectId(getContext().getProjectId());
        e.setPlaywayId(getContext().getPlaywayId());
        e.setUserId(getContext().getUserId());
        return assistService.createAssistItem(e);
    }

    @Override
    public boolean updateAssistItemStatus(Long assistItemId, boolean enable) {
        return assistService.updateAssistItemStatus(getContext().getProjectId(), getContext().getPlaywayId(), assistItemId, enable);
    }

    @Override
    public Long doAssist(Long assistItemId) {
        // The acting user is always the context user. The overload below also forwards an extra
        // string.
        return assistService.doAssist(getContext().getProjectId(), getContext().getPlaywayId(), getContext().getUserId(), assistItemId);
    }

    @Override
    public Long doAssist(Long assistItemId, String extra) {
        return assistService.doAssist(getContext().getProjectId(), getContext().getPlaywayId(), getContext().getUserId(), assistItemId, extra);
    }

    @Override
    public Map<String, List<AssistItem>> batchQueryUserAssistItems(List<String> userIds) {
        // Groups the found items by creator ID. Users with no items get no map key at all, so
        // callers see an absent key rather than an empty list. Within each list, items keep the
        // service's result order. Example: [A by u1, B by u2, C by u1] gives {u1: [A, C], u2:
        // [B]}.
        List<AssistItemEntity> list = assistService.findAssistItemByCreators(getContext().getProjectId(), getContext().getPlaywayId(), userIds);

        Map<String, List<AssistItem>> map = new HashMap<>();
        for (AssistItemEntity ai : list) {
            String userId = ai.getUserId();
            if (!map.containsKey(userId)) {
                map.put(userId, new ArrayList<>());
            }
            map.get(userId).add(ai);
        }
        return map;
    }

    @Override
    public List<AssistItem> queryMore(long prePageMinId, int size) {
        // prePageMinId and size are passed to findMore unchanged, with no bound checks here.
        List list = assistService.findMore(getContext().getProjectId(), getContext().getPlaywayId(), prePageMinId, size);
        return (List<AssistItem>) list;
    }

    @Override
    public List<AssistItem> removeDisableItem(List<AssistItem> list) {
        // Builds a new list and leaves the input untouched. Enabled items keep their original
        // order.
        List<AssistItem> newlist = new ArrayList<>();
        for (AssistItem ai : list) {
            if (ai.getEnable()) {
                newlist.add(ai);
            }
        }
        return newlist;
    }

}
