/*
 * Base class for the timer APIs, giving each subclass the playway that TimerLocal holds.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.timerapis;

import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.project.tool.TimerLocal;

public abstract class TimerContext {
    public Playway getPlayway() {
        return TimerLocal.getTimerContextPlayway();
    }
}
