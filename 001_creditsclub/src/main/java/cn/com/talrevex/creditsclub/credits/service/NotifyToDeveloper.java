/*
 * Sends a NotifyRequest's order outcome to the configured developer URL as a GET request over the
 * async HTTP pool and only logs what comes back. submit resolves the consumer's partner id as uid,
 * builds the parameter map and fires the request. The completed callback looks for an OK, ok or
 * true token in the trimmed body, while failure and cancellation are only logged. No result or
 * retry flows back to the caller.
 */
package cn.com.talrevex.creditsclub.credits.service;

import cn.com.talrevex.credits.sdk.CreditNotifyParams;
import cn.com.talrevex.creditsclub.comm.http.HttpAsyncClientPool;
import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.core.utils.AssembleTool;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;
import cn.com.talrevex.creditsclub.credits.param.NotifyRequest;

import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * toDeveloper的请求.
 * 
 */
@Service
public class NotifyToDeveloper {

	/**
	 * 日志.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(NotifyToDeveloper.class);

	@Autowired
	private HttpAsyncClientPool httpAsyncClientPool;
	@Resource
	private ConsumerService consumerService;
	@Resource
	private BaseConfigService baseConfigService;

	/**
	 * Copies the outcome, the error text, the developer bizId, the order number and the uid into
	 * the SDK parameter object. Transfer is set only when non-blank, so the constructor's empty
	 * default is left out.
	 */
	private Map<String, String> buildParams(NotifyRequest request, String uuid) {
		String appkey = "";
		String appSecret = "";
		
		CreditNotifyParams p = new CreditNotifyParams();
		p.setSuccess(request.isSuccess());
		p.setErrorMessage(request.getErrorMessage());	
		p.setAppKey(appkey);
		p.setBizId(request.getDevBizId());
		p.setUid(uuid);	
		p.setOrderNum(request.getTalrevexOrderNo());
		p.setTimestamp(new Date());
		if(StringUtils.isNotBlank(request.getTransfer())){
			p.setTransfer(request.getTransfer());
		}
		return p.toRequestMap(appSecret);
	}

	public void submit(NotifyRequest request) {
		AppBaseConfigEntity baseConfig = baseConfigService.getBaseConfig();
		ConsumerEntity user = consumerService.findById(request.getConsumerId());
		// The consumer's partner id is sent as the uid.
		Map<String, String> authParams = buildParams(request, user.getPartnerUserId());
		if (MapUtils.isNotEmpty(authParams)) {
        	// Drops any appSecret entry so it appears neither in the URL nor in the log line.
        	authParams.remove("appSecret");
        }
		String requestUrl = AssembleTool.assembleUrl(baseConfig.getAddCreditsUrl(), authParams);
		HttpRequestBase http = new HttpGet(requestUrl);
		LOGGER.info("[action notify request][request bizId " + request.getTalrevexOrderNo()
				  + "] [get url " + requestUrl + "][authParams " + authParams
				  + "][consumerId " + request.getConsumerId() + "]");
		httpAsyncClient(request, http);
	}

	private void httpAsyncClient(NotifyRequest request, HttpRequestBase http) {
		httpAsyncClientPool.submit(http, new FutureCallback<HttpResponse>() {
			@Override
			public void completed(HttpResponse response) {
				String body = null;
				try {
					// Matches OK, ok or true after a colon or a word boundary, with at most one
					// character from the class before it and an optional quote after it. For
					// example, {"result":"ok"} and a bare OK both match, but a body whose only ok
					// sits inside a word such as token does not, and Ok does not match because the
					// match is case-sensitive.
					String rulePattern = "([:]|\\b)[\"|\\s]{0,1}(OK|ok|true)[\"]{0,1}";
					body = EntityUtils.toString(response.getEntity(), "utf-8");
					if (body != null) {
						// Trims so that surrounding whitespace neither counts toward the
						// 500-character limit nor makes a blank body look non-empty.
						body = body.trim();
					}
					if (StringUtils.isBlank(body)) {
						LOGGER.warn("completed-fail-noResponse");
						return;
					}

					// A body longer than 500 characters is treated as a failure without matching;
					// the truncation only shortens what the finally block logs.
					if (body.length() > 500) {
						body = body.substring(0, 500);
						LOGGER.warn("completed-fail-500limit");
						return;
					}
					Pattern pattern = Pattern.compile(rulePattern);
					Matcher matcher = pattern.matcher(body);
					if (matcher.find()) {
						LOGGER.info("completed - success");
					} else {
						LOGGER.warn("completed-fail-withoutOk");
					}
				} catch (Exception e) { // 出现异常，则记录异常信息
					LOGGER.error("completed", e);
				} finally {
					// Runs on every path, including the early returns. It logs the body as trimmed
					// or truncated, or null if reading it failed.
					LOGGER.info("[action notify reponse][request bizId " + request.getTalrevexOrderNo()
							  + "] [response " + body + "]");
				}
			}

			@Override
			public void failed(Exception ex) {
				// Transport failures are only logged, and the notification is not resent.
				LOGGER.error("toDeveloper failed bizId:" + request.getTalrevexOrderNo(), ex);
			}

			@Override
			public void cancelled() {
				LOGGER.error("toDeveloper cancelled bizId:" + request.getTalrevexOrderNo());
			}
		});
	}
}
