/*
 * Read-only summary of one user's assist activity: today's and all assist records, all of their
 * items, and today's count.
 */
package cn.com.talrevex.creditsclub.playway.assist;

import java.util.List;

/**
 * 某人的助力情况
 */
public interface AssistUserContext {


    List<AssistRecord> getTodayDoAssistList();

    List<AssistItem> getAllAssistItemList();

    List<AssistRecord> getAllDoAssistList();

    int getTodayDoAssistCount();
}
