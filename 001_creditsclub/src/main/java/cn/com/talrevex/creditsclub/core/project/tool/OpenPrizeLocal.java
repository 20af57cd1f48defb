/*
 * Holds one ProjectOpenPrizeContext per thread. A caller sets it, later code on the same thread
 * reads it as an Optional that is empty when nothing was set, and removeOpenPrizeContext clears it
 * so a pooled thread does not carry it into its next task.
 */
package cn.com.talrevex.creditsclub.core.project.tool;

import cn.com.talrevex.creditsclub.sdk.ProjectOpenPrizeContext;

import java.util.Optional;

/**
 * 项目给中奖记录传的数据
 **/
public class OpenPrizeLocal {

    private static final ThreadLocal<ProjectOpenPrizeContext> OPEN_PRIZE_CONTEXT_THREAD_LOCAL = new ThreadLocal<>();


    public static void setOpenPrizeContext(ProjectOpenPrizeContext openPrizeContext) {
        OPEN_PRIZE_CONTEXT_THREAD_LOCAL.set(openPrizeContext);
    }

    public static Optional<ProjectOpenPrizeContext> getOpenPrizeContext() {
        return Optional.ofNullable(OPEN_PRIZE_CONTEXT_THREAD_LOCAL.get());
    }

    public static void removeOpenPrizeContext() {
        OPEN_PRIZE_CONTEXT_THREAD_LOCAL.remove();
    }
}
