/*
 * Gives every endpoint one response shape built through static factories: the success variants set
 * success to true and may carry data, while the fail variants leave it false and layer message,
 * code and data on top of one another. JSON writers read it through its getters.
 */
package cn.com.talrevex.creditsclub.comm.util;

import java.io.Serializable;

/**
 * 接口统一返回结果
 */
public class Result<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 是否成功
     */
    private boolean success;

    /**
     * 错误码
     */
    private String code;

    /**
     * 提示信息
     */
    private String message;

    /**
     * 返回数据
     */
    private T data;

    public Result() {
    }

    public static <T> Result<T> success() {
        Result<T> result = new Result<>();
        result.setSuccess(true);
        return result;
    }

    public static <T> Result<T> success(T data) {
        Result<T> result = success();
        result.setData(data);
        return result;
    }

    /**
     * The default instance: success false, and code, message and data all null.
     */
    public static <T> Result<T> fail() {
        return new Result<>();
    }

    public static <T> Result<T> fail(String message) {
        Result<T> result = fail();
        result.setMessage(message);
        return result;
    }

    public static <T> Result<T> fail(String code, String message) {
        Result<T> result = fail(message);
        result.setCode(code);
        return result;
    }

    public static <T> Result<T> fail(Integer code, String message) {
        // Turns a numeric code into its decimal string, so 10001 becomes "10001"; a null code
        // stays null.
        return fail(code == null ? null : String.valueOf(code), message);
    }

    /**
     * With a String data argument, fail(String, String) is the more specific match, so fail("msg",
     * "x") sets the code and not the data.
     */
    public static <T> Result<T> fail(String message, T data) {
        Result<T> result = fail(message);
        result.setData(data);
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
