/*
 * MyBatis mapper for consumer rows, found by numeric id or by partner user id, with single and
 * list forms for lookup and deletion; the int-returning write methods report affected row counts.
 */
package cn.com.talrevex.creditsclub.consumer.dao;

import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ConsumerDao {

    int insert(ConsumerEntity en);

    int deleteById(@Param("id") Long id);

    int deleteBatchByIds(@Param("ids") List<Long> ids);

    int updateById(ConsumerEntity consumerEntity);

    ConsumerEntity getById(@Param("id") Long id);

    List<ConsumerEntity> listByIds(@Param("ids") List<Long> ids);

    ConsumerEntity getByPartnerUserId(@Param("partnerUserId") String partnerUserId);

    List<ConsumerEntity> listByPartnerUserIds(@Param("partnerUserIds") List<String> partnerUserIds);

}
