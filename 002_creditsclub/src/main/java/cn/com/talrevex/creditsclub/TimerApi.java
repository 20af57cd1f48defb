/*
 * Services available to timer-driven code: sending prizes and credits, reading variables, granting
 * stage properties, querying options and tables, and obtaining HTTP helpers and key-value storage.
 */
package cn.com.talrevex.creditsclub;

import cn.com.talrevex.creditsclub.data.Option;
import cn.com.talrevex.creditsclub.utils.Field;
import cn.com.talrevex.creditsclub.utils.HttpHelper;
import cn.com.talrevex.creditsclub.utils.KeyValueApi;
import cn.com.talrevex.creditsclub.utils.QueryTable;

import java.security.KeyStore;
import java.util.List;

public interface TimerApi {

	SendPrizeResult sendPrize(String projectId,String playwayid,String actionId);

	void sendCreditsPrize(String userId,Long credits,String desc);

	Integer getIntVariable(String key);

	String getStringVariable(String key);

	Long giveStageProperty(String userId,String propKey,int value);

	<T extends Field> QueryTable<T> getTable(String database,Class<T> clazz);

	List<Option> queryOptions(String id);

	HttpHelper getHttpHelper();

	/**
	 * Overload taking a scheme and a java.security KeyStore, for HTTP calls that need a custom key
	 * store.
	 */
	HttpHelper getHttpHelper(String scheme, KeyStore keyStore);

	KeyValueApi getKeyValueApi();
}
