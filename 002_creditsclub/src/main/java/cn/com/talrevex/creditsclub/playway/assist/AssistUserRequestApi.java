/*
 * Assist operations scoped to a user request. They cover reading the caller's or another user's
 * assist context, finding and creating items, and enabling or disabling them. They also cover
 * assisting an item, with an optional extra message, and batch or list queries over items.
 */
package cn.com.talrevex.creditsclub.playway.assist;

import cn.com.talrevex.creditsclub.UserRequestApi;

import java.util.List;
import java.util.Map;

public interface AssistUserRequestApi extends UserRequestApi {

    AssistUserContext getMyAssistContext();

    AssistUserContext getAssistContext(String userId);

    AssistItemContext getAssistItemContext(Long itemId);

    AssistItem find(Long itemId);

    Long createAssistItem(String item);

    boolean updateAssistItemStatus(Long id, boolean enable);

    /**
     * 助力别人，成功，返回recordId, 失败,null
     */
    Long doAssist(Long itemId);

    /**
     * Same contract as the single-argument doAssist: it returns a record ID on success and null on
     * failure, with the extra text stored as the assist's message.
     */
    Long doAssist(Long itemId,String extra);

    /**
     * 批量查询某些人关联的助力信息
     * @return Map.key=userId 目标的userId
     */
    Map<String,List<AssistItem>>batchQueryUserAssistItems(List<String> userIds);

    List<AssistItem> queryMore(long itemId,int count);


    List<AssistItem>removeDisableItem(List<AssistItem>items);

}
