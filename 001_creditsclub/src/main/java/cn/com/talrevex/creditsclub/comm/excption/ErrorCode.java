/*
 * Enumerates error codes with their messages and maps a code string back to its constant, falling
 * back to the busy-system code.
 */
package cn.com.talrevex.creditsclub.comm.excption;

import java.util.HashMap;
import java.util.Map;

/**
 * 项目中所有的错误码
 *
 */
public enum ErrorCode {
    /** 0000XXX 公共码*/
    E0000000("0000000", "成功"),
    E0000001("0000001", "系统繁忙，请稍候再试"),
    E0000002("0000002", "非法操作"),
    E0000003("0000003", "token失效,请重新登录"),
    E0000004("0000004", "缺少必要参数"),
    E0000006("0000006", "参数有误，缺少数据"),
    E0000007("0000007", "请先登录"),
    E0000008("0000008", "请求token不能为空"),
    E0000009("0000009", "请求token错误"),
    E0000010("0000010", "用户不存在"),
    E0000011("0000011", "签名参数有误"),
    E0000012("0000012", "参数非法"),
    /** 1XXXXXX 登入*/
    E1000000("1000000", "密码错误");

    /**
     * 错误码
     */
    private String errorCode;
    /**
     * 错误描述
     */
    private String desc;
    /**
     * Filled in the static block once every constant exists, keyed by code string. Codes must stay
     * unique, or a later constant would replace an earlier one.
     */
    private static Map<String,ErrorCode> map = new HashMap<String,ErrorCode>();
    static {
        for(ErrorCode each  : values()){
            map.put(each.getErrorCode(), each);
        }
    }
    ErrorCode(String errorCode, String desc){
        this.errorCode = errorCode;
        this.desc = desc;
    }

    /**
     * An unknown or null code gives E0000001; for example, "9999999" returns the busy-system
     * constant rather than null.
     */
    public static ErrorCode getErrorCode(String code) {
        ErrorCode error = map.get(code);
        return error != null ?  error : E0000001;
    }


    public String getErrorCode() {
        return errorCode;
    }
    public String getDesc() {
        return desc;
    }

}
