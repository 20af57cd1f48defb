package cn.com.talrevex.creditsclub.comm.excption;

/**
 * 自定义流程异常处理
 *
 */
public class HomeRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 3414190774208390561L;

	/**
     * Constructs a new {@code HomeRuntimeException} with the current stack trace
     * and the specified detail message.
     *
     * @param message
     *            the detail message for this exception.
     */
    public HomeRuntimeException(String message) {
        super(message);
    }

    /**
     * Constructs a new {@code HomeRuntimeException} with the current stack trace
     * and the specified cause.
     *
     * @param cause
     *            the cause of this exception.
     */
    public HomeRuntimeException(Throwable cause) {
        super(cause);
    }

    /**
     * Constructs a new {@code HomeRuntimeException} without a detail message.
     */
    public HomeRuntimeException() {
        super();
    }

    public HomeRuntimeException(ErrorCode errorCode){
        super(errorCode.getErrorCode());
    }

}
