/*
 * MyBatis mapper for credit ticket records, each addressed by its ticket number: records are
 * inserted, read back, listed when unused, consumed, moved to a new state with a business id, or
 * linked to the order that used them. The update methods return the number of affected rows, and
 * CreditsServiceImpl compares that count with one.
 */
package cn.com.talrevex.creditsclub.core.playways.credits.dao;

import cn.com.talrevex.creditsclub.core.playways.credits.entity.CreditsRecordEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CreditsRecordDao {
    /**
     * 积分信息入库
     */
    void insert(CreditsRecordEntity creditsRecord);

    /**
     * 查询
     */
    CreditsRecordEntity find(@Param("ticketNum") String ticketNum);

    /**
     * 查找用户未使用的积分票据清单
     *
     * @param entity ProjectId 项目ID
     *               PlaywayId 玩法ID
     *               Status 状态
     */
    List<CreditsRecordEntity> findUnusedTicketList(CreditsRecordEntity entity);
    /**
     * 用户使用票据
     */
    int useTicket(@Param("ticketNum") String ticketNum,
                  @Param("projectId") String projectId,
                  @Param("playwayId") String playwayId,
                  @Param("actionId") String actionId,
                  @Param("userId") String userId);

    /**
     * 更新状态
     *
     * @param ticketNum 票据编号
     * @param status    新状态
     */
    int updateState(@Param("ticketNum") String ticketNum, @Param("state") Integer status, @Param("bizId") String bizId);

    /**
     * 更新使用方记录ID
     */
    int updateUseSideRecordId(@Param("ticketNum") String ticketNum, @Param("playwayOrderId") Long useOrderId);
}
