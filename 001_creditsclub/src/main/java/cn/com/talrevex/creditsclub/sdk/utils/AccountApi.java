package cn.com.talrevex.creditsclub.sdk.utils;

/**
 * Account system service, obtained through TalrevexApi.getAccountApi.
 */
public interface AccountApi {

    /**
     *  提现到用户的积分账户中
     * @param accountDetailId
     */
    void tranferToDeveloperAccount(Long accountDetailId);

}
