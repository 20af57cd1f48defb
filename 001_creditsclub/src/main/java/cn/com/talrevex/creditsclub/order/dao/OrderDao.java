package cn.com.talrevex.creditsclub.order.dao;

import cn.com.talrevex.creditsclub.order.entity.OrderEntity;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface OrderDao {

	/**
	 * Write methods return the number of affected rows, which is 0 when nothing matched.
	 */
	int insert(OrderEntity orderEntity);

	int deleteById(@Param("id") Long id);

	int deleteBatchByIds(@Param("ids") List<Long> ids);

	int updateById(OrderEntity orderEntity);

	OrderEntity getById(@Param("id") Long id);

	/**
	 * The list is bound under the name "id", not "ids", so the mapper must refer to it as id.
	 */
	List<OrderEntity> listByIds(@Param("id") List<Long> ids);

    /**
     * A single entity is returned, so at most one order may match a given bizId and bizType pair.
     */
    OrderEntity findByBiz(@Param("bizId") String bizId,@Param("bizType")String bizType);

	/**
	 * 更新订单状态为待领取
	 *
	 * @param id id
	 * @param couponId 券id
	 * @return
	 */
	int updateCreate2Take(@Param("id") Long id, @Param("couponId") Long couponId);

	/**
	 * 更新订单状态为结束（发放成功）
	 *
	 * @param id id
	 * @param couponId 券id
	 * @return
	 */
	int updateCreate2Finish(@Param("id") Long id, @Param("couponId") Long couponId);

	/**
	 * 获取总数
	 *
	 * @param startDate
	 * @param endDate
	 * @param consumerId
	 * @param orderId
	 * @param itemType
	 * @param orderStatus
	 * @param developerNo
	 * @return
	 */
	int countByCondition(@Param("startDate") Date startDate,
					 @Param("endDate") Date endDate,
					 @Param("consumerId") Long consumerId,
					 @Param("orderId") String orderId,
					 @Param("itemType") String itemType,
					 @Param("orderStatus") String orderStatus,
					 @Param("developerNo") String developerNo);

	/**
	 * 查询list订单
	 *
	 * @param startDate
	 * @param endDate
	 * @param start
	 * @param limit
	 * @param consumerId
	 * @param orderId
	 * @param itemType
	 * @param orderStatus
	 * @param developerNo
	 * @return
	 */
	List<OrderEntity> queryByCondition(@Param("startDate") Date startDate,
							   @Param("endDate") Date endDate,
							   @Param("start") int start,
							   @Param("limit") int limit,
							   @Param("consumerId") Long consumerId,
							   @Param("orderId") String orderId,
							   @Param("itemType") String itemType,
							   @Param("orderStatus") String orderStatus,
							   @Param("developerNo") String developerNo);

    /**
	 * 查询一批活动时间段内对应 发奖成功订单 和 领奖成功订单 数量
	 * @return
	 */
	Map<String,Integer> countReceivedAward4Activity(@Param("startDate") Date startDate,
													@Param("endDate") Date endDate,
													@Param("projectIds")List<String> projectIds);
}
