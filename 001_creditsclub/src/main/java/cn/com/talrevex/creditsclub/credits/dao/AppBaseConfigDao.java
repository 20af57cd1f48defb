/*
 * MyBatis mapper for app base config rows. findById binds its argument as the SQL parameter id,
 * and getOne takes no filter.
 */
package cn.com.talrevex.creditsclub.credits.dao;

import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;

import org.apache.ibatis.annotations.Param;

public interface AppBaseConfigDao {

    int insert( AppBaseConfigEntity appBaseConfig );

    int update( AppBaseConfigEntity appBaseConfig );

    AppBaseConfigEntity getOne();

    AppBaseConfigEntity findById(@Param("id")Long id);
}
