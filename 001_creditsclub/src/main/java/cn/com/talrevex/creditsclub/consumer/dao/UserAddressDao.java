package cn.com.talrevex.creditsclub.consumer.dao;

import cn.com.talrevex.creditsclub.consumer.entity.UserAddressEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UserAddressDao {

    /**
     * Returns the row count; the generated id is written back into the entity.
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
