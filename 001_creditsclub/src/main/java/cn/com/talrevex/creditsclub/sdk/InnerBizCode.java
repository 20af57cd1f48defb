/*
 * Enum that pairs an Integer error code with a description. Its single constant maps
 * ErrorCode.ERR_10000 and is read by a BizRuntimeException constructor.
 */
package cn.com.talrevex.creditsclub.sdk;

/**
 * 内部业务错误码
 */
public enum InnerBizCode {

    SYSTEM_ERROR(ErrorCode.ERR_10000, "系统异常");

    private final Integer code;
    private final String desc;

    InnerBizCode(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
