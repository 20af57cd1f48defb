package cn.com.talrevex.creditsclub.consumer.dao;

import cn.com.talrevex.creditsclub.consumer.entity.UserAddressEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UserAddressDao {

    /**
     * saveAddr returns this value as the new address id.
     */
    Long insert(UserAddressEntity entity);

    int deleteById(@Param("id") Long id);

    int updateById(UserAddressEntity en);

    /**
     * AddressServiceImpl treats this row as the consumer's only address.
     */
    UserAddressEntity getByConsumerId(Long id);

    List<UserAddressEntity> listByUserIds(@Param("userIds") List<Long> userIds);
}
