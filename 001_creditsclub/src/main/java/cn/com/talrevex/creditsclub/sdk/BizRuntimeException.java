/*
 * Unchecked exception that carries an Integer error code next to its message. Each constructor
 * either takes the code explicitly, falls back to ErrorCode.ERR_10000, or takes both code and
 * message from an InnerBizCode. An explicitly passed null code stays null.
 */
package cn.com.talrevex.creditsclub.sdk;

/**
 * 业务异常，code 为返回给前端的错误码（见 ErrorCode）
 */
public class BizRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** Without an explicit code the general code ERR_10000 is used. */
    private final Integer code;

    public BizRuntimeException(String message) {
        super(message);
        this.code = ErrorCode.ERR_10000;
    }

    public BizRuntimeException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public BizRuntimeException(String message, Throwable cause) {
        super(message, cause);
        this.code = ErrorCode.ERR_10000;
    }

    public BizRuntimeException(Throwable cause) {
        super(cause);
        this.code = ErrorCode.ERR_10000;
    }

    public BizRuntimeException(Integer code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * Passing null throws NullPointerException at getDesc, before the code is read.
     */
    public BizRuntimeException(InnerBizCode innerBizCode) {
        super(innerBizCode.getDesc());
        this.code = innerBizCode.getCode();
    }

    public Integer getCode() {
        return code;
    }
}
