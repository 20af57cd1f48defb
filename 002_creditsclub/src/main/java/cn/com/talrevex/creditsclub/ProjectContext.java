/*
 * Context exposing project, playway and action ids, a key-value store and prize-send settings.
 */
package cn.com.talrevex.creditsclub;

public interface ProjectContext {
	Object getValue(String key);

	void setValue(String key, Object value);

	String getProjectId();

	String getPlaywayId();

	String getActionId();

	SendPrizeContext getSendPrizeContext();

}
