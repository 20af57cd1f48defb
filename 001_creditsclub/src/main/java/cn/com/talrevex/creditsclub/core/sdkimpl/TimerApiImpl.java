/*
 * Timer-side SDK facade for a project's scheduled actions, built on TimerContext's getPlayway().
 * Each call resolves the current playway's project and delegates to another component. Prize and
 * credit sending go to DirectSendPrizeService, stage properties to UserSpService, options to
 * ProjectService and variables to the project's operator config. Tables, HTTP helpers and the
 * key-value API come from objects made on demand.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl;

import cn.com.talrevex.creditsclub.core.playways.base.entity.KvDataEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.DirectSendPrizeService;
import cn.com.talrevex.creditsclub.core.playways.base.service.KvService;
import cn.com.talrevex.creditsclub.core.playways.base.service.LockService;
import cn.com.talrevex.creditsclub.core.playways.base.service.UserSpService;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectService;
import cn.com.talrevex.creditsclub.core.project.config.OperationConfig;
import cn.com.talrevex.creditsclub.core.project.prize.Prize;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.core.project.tool.DefaultHttpHelper;
import cn.com.talrevex.creditsclub.core.project.tool.HttpClientBuilder;
import cn.com.talrevex.creditsclub.core.sdkimpl.playway.KeyValueApiMySqlImpl;
import cn.com.talrevex.creditsclub.core.sdkimpl.timerapis.TimerContext;
import cn.com.talrevex.creditsclub.core.vo.OptionVO;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.SendPrizeResult;
import cn.com.talrevex.creditsclub.sdk.TimerApi;
import cn.com.talrevex.creditsclub.sdk.data.Option;
import cn.com.talrevex.creditsclub.sdk.utils.Field;
import cn.com.talrevex.creditsclub.sdk.utils.HttpHelper;
import cn.com.talrevex.creditsclub.sdk.utils.KeyValueApi;
import cn.com.talrevex.creditsclub.sdk.utils.QueryTable;

import java.security.KeyStore;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component("timerApi")
public class TimerApiImpl extends TimerContext implements TimerApi {

	@Resource
	private LockService lockService;
	@Resource
	private DirectSendPrizeService directSendPrizeService;
	@Resource
	private KvService kvService;
	@Resource
	private UserSpService userSpService;
	@Resource
	private ProjectService projectService;

	public boolean sendPrizeWithDirect(String strategyId, String creditsUserId, String creditPrizeId) {
		// The prize is looked up by id in the project's prize map, so an unknown id passes null to
		// the service.
		Prize prize = getPlayway().getProject().getPrizes().get(creditPrizeId);
		return directSendPrizeService.sendByTimer(creditsUserId, strategyId, prize);
	}

	@Override
	public Integer getIntVariable(String key) {
		// Integer.valueOf throws NumberFormatException when the configured text is not a whole
		// number, e.g. "3.5".
		return Integer.valueOf(getOperationConfig(key).getValue());
	}

	@Override
	public String getStringVariable(String key) {
		return getOperationConfig(key).getValue();
	}

	@Override
	public SendPrizeResult sendPrize(String strategyId, String creditsUserId, String prizeId) {

		// Uses the same prize lookup as sendPrizeWithDirect, but returns the service's full
		// SendPrizeResult instead of a boolean.
		return directSendPrizeService.sendPrize(strategyId, creditsUserId, getPlayway().getProject().getPrizes().get(prizeId));
	}

	@Override
	public void sendCreditsPrize(String creditsUserId, Long count, String increaseCreditsDesc) {
		directSendPrizeService.sendCredits(getPlayway().getProject().getId(), creditsUserId, count, increaseCreditsDesc);
	}

	private String genKey(String key) {
		// Uses the same project-id prefix as KvOperationsImpl, so project p1 and key k become
		// p1_k.
		return getPlayway().getProject().getId() + "_" + key;
	}


	/**
	 * Inserts a new row under the prefixed key; no existing row is checked and no lock is taken
	 * here.
	 */
	private void insertKvStringData(String key, String value, java.util.Date expireTime) {
		KvDataEntity entity = new KvDataEntity();
		entity.setStringKey(genKey(key));
		entity.setStringValue(value);
		entity.setExpire(expireTime);
		kvService.insert(entity);
	}

	@Override
	public Long giveStageProperty(String creditsUserId, String propertyKey, int propertyValue) {
		// The stage property type comes from the prize with the same key, so propertyKey must name
		// a configured prize or getSubType throws NullPointerException.
		int spType = getPlayway().getProject().getPrizes().get(propertyKey).getSubType();
		// Passes the project and playway ids along with the fixed label "timerAction".
		return userSpService.giveStageProperty(getPlayway().getProject().getId(), getPlayway().getId(), "timerAction",
				creditsUserId, propertyKey, spType, propertyValue);
	}

	@Override
	public <T extends Field> QueryTable<T> getTable(String group, Class<T> typeClass) {
		// Creates a new table on each call, and its constructor resolves the project id from
		// whichever thread context is bound.
		return new QueryTableImpl<T>(group, typeClass);
	}

	@Override
	public List<Option> queryOptions(String playwayId) {
		List<OptionVO> list = projectService.findOptions(getPlayway().getProject(), playwayId, null);
		if (CollectionUtils.isEmpty(list)) {
			return Collections.emptyList();
		}
		// Each OptionVO is cast to Option, while an empty or null result returns an empty list.
		return list.stream().map(v -> (Option) v).collect(Collectors.toList());
	}

	private OperationConfig getOperationConfig(String key) {
		Project x = getPlayway().getProject();
		OperationConfig config = x.getOperatorConfig().get(key);

		// A missing entry and an empty value both throw BizRuntimeException naming the key.
		if ((config == null) || StringUtils.isEmpty(config.getValue())) {
			throw new BizRuntimeException("Not found variable: " + key);
		}
		return config;
	}

	@Override
	public HttpHelper getHttpHelper() {
		// The client name is the project id plus "HttpClient", e.g. p1HttpClient.
		String beanName = this.getPlayway().getProject().getId()+"HttpClient";
		return new DefaultHttpHelper(HttpClientBuilder.createHttpClient(beanName));
	}

	@Override
	public HttpHelper getHttpHelper(String beanName, KeyStore ks) {
		String beanName2 = this.getPlayway().getProject().getId()+"HttpClient";
		// The client is named from the project id in the same way as the overload above and is
		// built with the given KeyStore.
		return new DefaultHttpHelper(HttpClientBuilder.createHttpClient(ks,beanName2));
	}


	@Override
	public KeyValueApi getKeyValueApi() {
		// Fetched from BeanFactory on each call rather than injected.
		return BeanFactory.getBean(KeyValueApiMySqlImpl.class);
	}
}
