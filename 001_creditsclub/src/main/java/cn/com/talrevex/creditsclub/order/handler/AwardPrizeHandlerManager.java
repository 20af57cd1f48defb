/*
 * Collects every AwardPrizeHandler bean when Spring sets the application context, then looks them
 * up by award type string for callers.
 */
package cn.com.talrevex.creditsclub.order.handler;

import com.google.common.collect.Maps;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;

@Service
public class AwardPrizeHandlerManager implements ApplicationContextAware {
    /**
     * Static and keyed by getAwardType(); if two beans report the same type, the one put later
     * replaces the earlier.
     */
    private static final Map<String, AwardPrizeHandler> HANDLER_MAP = Maps.newHashMap();

    public AwardPrizeHandler getHandler(String awardType) {
        // Null or empty types return null without touching the map, as do types that no handler
        // registered.
        if (StringUtils.isEmpty(awardType)) {
            return null;
        }
        return HANDLER_MAP.get(awardType);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        applicationContext.getBeansOfType(AwardPrizeHandler.class)
                .values().forEach(awardPrizeHandler -> HANDLER_MAP.put(awardPrizeHandler.getAwardType(), awardPrizeHandler));
    }
}
