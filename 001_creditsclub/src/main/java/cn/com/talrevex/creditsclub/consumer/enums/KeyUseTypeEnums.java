/*
 * Maps each key use to an int code, read through getType; COOKIE is 1.
 */
package cn.com.talrevex.creditsclub.consumer.enums;

/**
 * 秘钥用途
 */
public enum KeyUseTypeEnums {

    //用户cookie加密
    COOKIE(1);

    private final int type;

    KeyUseTypeEnums(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
