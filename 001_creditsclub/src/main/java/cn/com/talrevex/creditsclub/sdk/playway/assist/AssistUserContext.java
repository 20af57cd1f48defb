package cn.com.talrevex.creditsclub.sdk.playway.assist;

import java.util.List;

/**
 * 协助项目关于某个用户协助情况的上下文对象
 */
public interface AssistUserContext {

    /**
     * 获取用户今天进行协助的记录
     */
    List<AssistRecord> getTodayDoAssistList();

    /**
     * 获取用户所有的协助事项
     */
    List<AssistItem> getAllAssistItemList();

    /**
     * 获取用户所有的帮助别人的记录
     */
    List<AssistRecord> getAllDoAssistList();


    /**
     * 获取用户今天帮助的人次
     */
    int getTodayDoAssistCount();
}
