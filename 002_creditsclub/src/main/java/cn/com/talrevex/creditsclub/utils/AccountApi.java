package cn.com.talrevex.creditsclub.utils;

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
