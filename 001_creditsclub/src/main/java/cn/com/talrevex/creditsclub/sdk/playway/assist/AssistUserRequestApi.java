package cn.com.talrevex.creditsclub.sdk.playway.assist;

import cn.com.talrevex.creditsclub.sdk.UserRequestApi;

import java.util.List;
import java.util.Map;

/**
 * 玩法处理的接口scope
 */
public interface AssistUserRequestApi extends UserRequestApi {


    /**
     * 获取自己的协助上下文
     */
    AssistUserContext getMyAssistContext();


    /**
     * 获取某个用户的协助上下文
     */
    AssistUserContext getAssistContext(String userId);

    /**
     * 获取协助项目的上下文
     */
    AssistItemContext getAssistItemContext(Long assistItemId);


    /**
     * 获取指定的AssistItem
     */
    AssistItem find(Long assistItemId);


    /**
     * 新增一个待协助的事项
     */
    Long createAssistItem(String itemName);


    /**
     * 启用/禁用一个事项
     */
    boolean updateAssistItemStatus(Long id, boolean enable);


    /**
     * 帮助人完成某个协助事项，不需要额外的扩展信息
     */
    Long doAssist(Long assistItemId);

    /**
     * 帮助人完成某个协助事项，需要额外的扩展信息
     */
    Long doAssist(Long assistItemId, String extra);

    /**
     * 批量查询指定用户的协助事项
     *
     * @return Map<userId, List<AssistItem>>
     */
    Map<String, List<AssistItem>> batchQueryUserAssistItems(List<String> userIds);

    /**
     * 翻页查询协助项
     */
    List<AssistItem> queryMore(long lastId, int maxRecordSize);

    /**
     * 移除禁用的
     */
    List<AssistItem> removeDisableItem(List<AssistItem> items);
}
