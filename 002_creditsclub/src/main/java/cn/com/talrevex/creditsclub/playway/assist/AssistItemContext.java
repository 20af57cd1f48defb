/*
 * Read-only view of an assist item's creator and the assists done on it, both overall and today,
 * as lists and as counts.
 */
package cn.com.talrevex.creditsclub.playway.assist;

import java.util.List;

public interface AssistItemContext {

    String getCreator();

    List<AssistRecord> getTotalDoAssistList();

    List<AssistRecord> getTodayDoAssistList();

    int getTodayDoAssistCount();

    int getTotalDoAssistCount();
}
