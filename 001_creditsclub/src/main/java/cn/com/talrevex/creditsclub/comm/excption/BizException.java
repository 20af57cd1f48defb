/*
 * Checked business exception that can carry an error code, set fluently with withCode. A static
 * helper digs a BizException out of a wrapped cause chain.
 */
package cn.com.talrevex.creditsclub.comm.excption;

/**
 * 业务异常
 *
 */

public class BizException extends Exception {

    private static final int MAX_DEPTH = 25;

    private String code;

    /**
     * Constructs a new BizException with the specified detail message.
     *
     * @param message the detail message. The detail message is saved for later retrieval by the
     *                {@link #getMessage()} method.
     */
    public BizException(String message) {
        super(message);
    }

    public BizException withCode(String code) {
        this.code = code;
        return this;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the deepest cause when it is a BizException, which is e itself when e has no cause.
     * Otherwise e is rethrown unchanged if it is unchecked, or wrapped in a RuntimeException if it
     * is checked.
     */
    public static BizException getOrPropagate(Throwable e) {
        Throwable finalE = getFinalCause(e);
        if (finalE instanceof BizException) {
            return (BizException) finalE;
        } else {
            throw propagate(e);
        }
    }

    private static Throwable getFinalCause(Throwable e) {
        int i = 0;
        Throwable current = e;
        while (current.getCause() != null) {
            // The counter is checked before each step, so at most 25 causes are followed. A chain
            // needing a 26th step yields a plain RuntimeException, which getOrPropagate treats as
            // not a BizException.
            if (i++ >= MAX_DEPTH) {
                return new RuntimeException("Stack too deep to get final cause");
            }
            current = current.getCause();
        }
        return current;
    }

    private static RuntimeException propagate(Throwable t) {
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        } else if (t instanceof Error) {
            throw (Error) t;
        } else {
            throw new RuntimeException(t);
        }
    }

}
