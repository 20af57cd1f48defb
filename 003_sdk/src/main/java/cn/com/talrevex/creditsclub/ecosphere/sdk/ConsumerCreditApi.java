/*
 * Declares two credit operations for a user: change the credits through a ConsumerCreditParam, and
 * read the current balance by user id.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk;

import cn.com.talrevex.creditsclub.ecosphere.sdk.params.ConsumerCreditParam;

public interface ConsumerCreditApi {

    /**
     * 变更某个用户积分
     */
    boolean alterationCredit(ConsumerCreditParam consumerCreditParam);


    /**
     * 根据用户id查询某个用户的积分
     */
    long queryUserCredit(Long id);


}
