/*
 * Base project context that keeps every value in one per-instance HashMap keyed by string. The
 * project, playway and action ids are read back from that map. The send-prize view stores its
 * description and prize count in the same map, so all of them share one key space.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl;

import cn.com.talrevex.creditsclub.sdk.ProjectContext;
import cn.com.talrevex.creditsclub.sdk.SendPrizeContext;

import com.google.common.collect.Maps;

import java.util.Map;

public abstract class AbstractProjectContext implements ProjectContext {

    private final Map<String, Object> MAP = Maps.newHashMap();

    /**
     * Writes under the keys "desc" and "prize_count", so a direct setValue with either key
     * overwrites these values; the getters return null when the key is absent.
     */
    private final SendPrizeContext sendPrizeContext = new SendPrizeContext() {
        @Override
        public void setIncreaseCreditsDesc(String desc) {
            setValue("desc", desc);
        }

        @Override
        public String getIncreaseCreditsDesc() {
            Object desc = getValue("desc");
            return desc == null ? null : (String)desc;
        }

        @Override
        public void setPrizeCount(Integer prizeCount) {
            setValue("prize_count", prizeCount);
        }

        @Override
        public Integer getPrizeCount() {
            Object count = getValue("prize_count");
            return count == null ? null : (Integer)count;
        }
    };

    @Override
    public String getProjectId() {
        return (String) getValue("projectId");
    }

    @Override
    public String getPlaywayId() {
        return (String) getValue("playwayId");
    }

    @Override
    public String getActionId() {
        return (String) getValue("actionId");
    }

    @Override
    public SendPrizeContext getSendPrizeContext() {
        return sendPrizeContext;
    }

    @Override
    public void setValue(String key, Object value) {
        MAP.put(key, value);
    }

    @Override
    public Object getValue(String key) {
        return MAP.get(key);
    }
}
