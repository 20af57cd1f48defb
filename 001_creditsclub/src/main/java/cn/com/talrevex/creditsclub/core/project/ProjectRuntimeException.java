/*
 * Unchecked exception that carries a numeric code along with its message and cause.
 */
package cn.com.talrevex.creditsclub.core.project;

public class ProjectRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -983481469748664868L;

    /**
     * Constructors without a code argument leave it at 999999. Passing a null code stores null, so
     * getCode can then return null.
     */
    private Integer code = 999999;

    public ProjectRuntimeException(String message) {
        super(message);
    }

    public ProjectRuntimeException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public ProjectRuntimeException(Integer code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public ProjectRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProjectRuntimeException(Throwable cause) {
        super(cause);
    }

    public Integer getCode() {
        return code;
    }

}
