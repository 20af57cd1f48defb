package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

/**
 * Amount is a boxed Long, so the signature itself permits null.
 */
public interface AccountApi {

    /**
     * 转账到开发者账户
     * @param amount 转账金额
     */
    void tranferToDeveloperAccount(Long amount);
}
