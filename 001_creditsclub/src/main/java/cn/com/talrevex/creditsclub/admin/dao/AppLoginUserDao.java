/*
 * MyBatis mapper for back-office login users: insert, delete and update by id, and look up a user
 * by id or by usname.
 */
package cn.com.talrevex.creditsclub.admin.dao;

import cn.com.talrevex.creditsclub.admin.entity.AppLoginUserEntity;

import org.apache.ibatis.annotations.Param;

/**
 * 后台用户操作mybatis dao层
 *
 */
public interface AppLoginUserDao {
	
	int save(AppLoginUserEntity appLoginUser);
	
	int deleteById(@Param("id")Long id);
	
	int updateById(AppLoginUserEntity appLoginUser);
	
	AppLoginUserEntity getById(Long id);
	
	AppLoginUserEntity getByUsname(String usname);
}
