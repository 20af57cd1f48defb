/*
 * Keeps a `Playway` per thread in a `ThreadLocal`. Callers set it before work and remove it after,
 * so pooled threads carry no stale value.
 */
package cn.com.talrevex.creditsclub.core.project.tool;

import cn.com.talrevex.creditsclub.core.playways.Playway;

public class TimerLocal {
	private static final ThreadLocal<Playway> local = new  ThreadLocal<Playway>();

	public static Playway getTimerContextPlayway() {
		return local.get();
	}

	public static void setTimerContextPlayway(Playway context) {
		local.set(context);
	}

	public static void removeTimerContextPlayway() {
		local.remove();
	}

}
