/*
 * Stand-in for the maker's utility library (cn.com.talrevex.wolf), which can't be had here:
 * only the members this program calls.
 */
package cn.com.talrevex.wolf.perf.timeprofile;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Per-thread timing of named sections: enter(name) starts one, release() ends the latest and
 * logs it when it took longer than THRESHOLD_MS.
 */
public class DBTimeProfile {

    public static final long THRESHOLD_MS = 500;

    private static final System.Logger LOG = System.getLogger(DBTimeProfile.class.getName());
    private static final ThreadLocal<Deque<Object[]>> STACK = ThreadLocal.withInitial(ArrayDeque::new);

    private DBTimeProfile() {
    }

    public static void enter(String name) {
        STACK.get().push(new Object[]{name, System.currentTimeMillis()});
    }

    public static void release() {
        Deque<Object[]> stack = STACK.get();
        Object[] top = stack.poll();
        if (stack.isEmpty()) {
            STACK.remove();
        }
        if (top == null) {
            return;
        }
        long cost = System.currentTimeMillis() - (Long) top[1];
        if (cost > THRESHOLD_MS) {
            LOG.log(System.Logger.Level.WARNING, "slow section {0}: {1} ms", top[0], cost);
        }
    }
}
