/*
 * Storage contract for credit-deduction records keyed by ticket number, plus a bizId lookup and a
 * signing helper for parameter maps.
 */
package cn.com.talrevex.creditsclub.core.playways.credits;

import cn.com.talrevex.creditsclub.core.playways.credits.entity.CreditsRecordEntity;

import java.util.List;
import java.util.Map;

public interface CreditsService {

    /**
     * QueryAction reads the record state through this and treats a null result as an unknown
     * ticket.
     */
    CreditsRecordEntity find(String ticketNum);

    List<CreditsRecordEntity> findUnusedTicketList(CreditsRecordEntity creditsRecordEntity);


    void insert(CreditsRecordEntity creditsRecordEntity);

    int updateStatus(String ticketNum, Integer status, String fieldExtend);

    Boolean useTicket(String projectId, String userId, String ticketNum, String orderId, String fieldExtend);


    /**
     * 获取bizId
     *
     * @param ticketNum
     * @return
     */
    String findBizId(String ticketNum);


    /**
     * 签名方法
     *
     * @param paramMap
     * @return
     */
    String talrevexSign(Map<String, String> paramMap);


}
