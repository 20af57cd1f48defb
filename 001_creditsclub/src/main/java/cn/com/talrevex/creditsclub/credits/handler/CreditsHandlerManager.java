/*
 * Routes callback handling to a NotifyCallerHandler by action and business type. When Spring
 * injects the application context, every NotifyCallerHandler bean is put into a static table keyed
 * by its action and type. getHandler then reads from that table.
 */
package cn.com.talrevex.creditsclub.credits.handler;

import cn.com.talrevex.creditsclub.credits.enums.SourceBizTypeEnum;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;

/**
 * 积分业务管理器，关联业务方和处理器
 */
@Service
public class CreditsHandlerManager implements ApplicationContextAware {
    // 实例化处理类的时候建立action和type就已经关联好了，直接取即可
    private static final Table<String, SourceBizTypeEnum, NotifyCallerHandler> CREDITS_HANDLER = HashBasedTable.create();

    /**
     * Returns null when no bean registered this action and type pair, so callers must check the
     * result.
     */
    public NotifyCallerHandler getHandler(String action, SourceBizTypeEnum type) {
        return CREDITS_HANDLER.get(action, type);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        Map<String, NotifyCallerHandler> map = applicationContext.getBeansOfType(NotifyCallerHandler.class);
        for (NotifyCallerHandler it : map.values()) {
            // Two beans with the same action and type overwrite each other, and the one iterated
            // last stays.
            CREDITS_HANDLER.put(it.getAction(), it.getType(), it);
        }
    }
}
