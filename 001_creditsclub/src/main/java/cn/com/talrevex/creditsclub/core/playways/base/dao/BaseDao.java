/*
 * Spring configuration that registers MyBatis mappers for every listed dao package in one
 * @MapperScan and turns on annotation-driven transactions. It also receives the context's
 * PlatformTransactionManager and exposes it through a getter. A mapper interface in a package left
 * out of this list is not registered as a bean.
 */
package cn.com.talrevex.creditsclub.core.playways.base.dao;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Dao基础类
 *
 * @see MapperScan 只能书写一个且需要全部加上。不然只能扫描到basePackages的子路径。只能引用一次。此处覆盖全部工程dao
 */
@MapperScan(basePackages = {"cn.com.talrevex.creditsclub.core.playways.base.dao",
		"cn.com.talrevex.creditsclub.core.playways.credits.dao",
		"cn.com.talrevex.creditsclub.core.playways.join.dao",
		"cn.com.talrevex.creditsclub.core.playways.scoring.dao",
		"cn.com.talrevex.creditsclub.core.playways.invite.dao",
		"cn.com.talrevex.creditsclub.core.playways.assist.dao",
		"cn.com.talrevex.creditsclub.core.playways.luckycode.dao",
		"cn.com.talrevex.creditsclub.goods.dao",
		"cn.com.talrevex.creditsclub.data.dao",
		"cn.com.talrevex.creditsclub.credits.dao",
		"cn.com.talrevex.creditsclub.risk.dao",
		"cn.com.talrevex.creditsclub.consumer.dao",
		"cn.com.talrevex.creditsclub.admin.dao",
		"cn.com.talrevex.creditsclub.comm.job.dao",
		"cn.com.talrevex.creditsclub.order.dao"})
@Configuration("baseDao")
@EnableTransactionManagement //开启事务管理
public class BaseDao {

	// Autowired by type, so startup needs exactly one PlatformTransactionManager candidate, or one
	// marked primary.
	@Autowired
	private PlatformTransactionManager platformTransactionManager;

	// Returns the injected manager for code that needs to drive transactions itself.
	public PlatformTransactionManager getPlatformTransactionManager() {
		return platformTransactionManager;
	}
}
