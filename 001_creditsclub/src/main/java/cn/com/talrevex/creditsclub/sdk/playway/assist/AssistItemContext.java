package cn.com.talrevex.creditsclub.sdk.playway.assist;

import java.util.List;

/**
 * 协助项目的上下文访问内容
 */
public interface AssistItemContext {

    /**
     * 获取发起协助项目的用户信息
     */
    String getCreator();


    /**
     * 获取该协助项目总的帮助列表，需要谨慎调用
     */
    List<AssistRecord> getTotalDoAssistList();

    /**
     * 获取该协助项目今天的帮助列表，需要谨慎调用
     */
    List<AssistRecord> getTodayDoAssistList();

    /**
     * 获取该协助项目今天帮助的人次
     */
    int getTodayDoAssistCount();

    /**
     * 获取该协助项目总的帮助的人次
     */
    int getTotalDoAssistCount();
}
