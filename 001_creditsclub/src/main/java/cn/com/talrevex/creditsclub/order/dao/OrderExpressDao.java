/*
 * Declares data-access calls for order express records: insert, update, delete and fetch by one id
 * or by a list of ids, plus fetching a single record by order id.
 */
package cn.com.talrevex.creditsclub.order.dao;

import cn.com.talrevex.creditsclub.order.entity.OrderExpressEntity;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public interface OrderExpressDao {

    int insert(OrderExpressEntity orderExpressEntity);

    int deleteById(Long id);

    int deleteBatchByIds(List<Long> ids);

    int updateById(OrderExpressEntity orderExpressEntity);

    OrderExpressEntity getById(Long id);

    List<OrderExpressEntity> listByIds(List<Long> ids);

    OrderExpressEntity getByOrderId(Long orderId);




}
