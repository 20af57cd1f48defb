/*
 * Sends an add-credits request for one consumer to the configured developer URL over the shared
 * async HTTP pool and reacts to the outcome. submit loads the config and the consumer, builds the
 * parameter map and fires a GET request. The async callback turns each outcome into a
 * ThirdCallbackResp, and finallyBlock judges success from the JSON status field. It then hands the
 * response to the bizType's ADD handler on callback2callerService and, on success, writes a '+'
 * credits log row on httpCallbackExecutorService. Nothing is returned to the caller of submit;
 * results reach others only through the handler.
 */
package cn.com.talrevex.creditsclub.credits.service;

import cn.com.talrevex.credits.sdk.AddCreditsParams;
import cn.com.talrevex.creditsclub.comm.http.HttpAsyncClientPool;
import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.core.utils.AssembleTool;
import cn.com.talrevex.creditsclub.core.utils.HttpRequestLogUtil;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;
import cn.com.talrevex.creditsclub.credits.entity.UserCreditsLogEntity;
import cn.com.talrevex.creditsclub.credits.handler.CreditsHandlerManager;
import cn.com.talrevex.creditsclub.credits.handler.NotifyCallerHandler;
import cn.com.talrevex.creditsclub.credits.param.AddCreditsRequest;
import cn.com.talrevex.creditsclub.credits.param.ThirdCallbackResp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;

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
public class AddCreditsToDeveloper {

    /**
     * 日志.
     */
    private static final Logger logger = LoggerFactory.getLogger(AddCreditsToDeveloper.class);
    
    @Autowired
    private HttpAsyncClientPool httpAsyncClientPool;
    /**
     * Runs the credits-log insert off the HTTP callback thread.
     */
    @Resource
    private ExecutorService httpCallbackExecutorService;
    @Autowired
    private UserCreditsLogService userCreditsLogService;
    @Autowired
    private CreditsHandlerManager creditsHandlerManager;
    /**
     * Runs the caller handler after every outcome, successful or not.
     */
    @Resource
    private ExecutorService callback2callerService;
    @Resource
    private ConsumerService consumerService;
    @Resource
    private BaseConfigService baseConfigService;

    
    /**
     * Maps the request onto the SDK parameter object. The order number joins the bizType type and
     * the bizId with an underscore, so type T and bizId 42 give T_42, and the same bizId under two
     * bizTypes gives distinct order numbers. bizType must be non-null or this throws.
     */
    private Map<String, String> buildParams(AddCreditsRequest request, AppBaseConfigEntity baseConfig, String uuid) {
		AddCreditsParams p = new AddCreditsParams();
		p.setAppKey(baseConfig.getAppKey());
		p.setCredits(request.getCredits());	
		p.setOrderNum(request.getBizType().getType() + "_" + request.getBizId());
		p.setUid(uuid);	
		p.setTimestamp(new Date());
		p.setType(request.getBizType().getType());	
		p.setDescription(request.getDescription());
		
		if(StringUtils.isNotBlank(request.getTransfer())){
			p.setTransfer(request.getTransfer());
		}
		// The secret is passed in to build the map; submit strips any appSecret entry afterwards.
		return p.toRequestMap(baseConfig.getAppSecret()); 
	}
    
    public void submit(AddCreditsRequest request) {
        AppBaseConfigEntity baseConfig = baseConfigService.getBaseConfig();
        ConsumerEntity user = consumerService.findById(request.getConsumerId());
        // Stores the partner id on the request so saveCreditsLog can later copy it into the log
        // row.
        request.setPartnerUserId(user.getPartnerUserId());
        Map<String, String> authParams = buildParams(request, baseConfig, user.getPartnerUserId());
        if (MapUtils.isNotEmpty(authParams)) {
        	// Keeps the secret out of the query string and out of the logged parameters.
        	authParams.remove("appSecret");
        }
        // All parameters travel as URL query values on a GET request.
        String requestUrl = AssembleTool.assembleUrl(baseConfig.getAddCreditsUrl(), authParams);
        HttpRequestBase http = new HttpGet(requestUrl);
        HttpRequestLogUtil.logUrl("[action addCredits][request bizId " + request.getBizId() + "] [type "
                                  + request.getBizType() + "] [url " + requestUrl + "][authParams " + authParams
                                  + "][consumerId " + request.getConsumerId() + "]");
        // Returns as soon as the request is queued; the outcome is handled in the callbacks below.
        httpAsyncClient(request, http);
    }

    private void httpAsyncClient(AddCreditsRequest request, HttpRequestBase http) {
        httpAsyncClientPool.submit(http, new FutureCallback<HttpResponse>() {
            @Override
            public void completed(HttpResponse response) {
                logger.error("completed-toDeveloper failed bizId:" + request.getBizId() + " bizType:"
                             + request.getBizType().getType());
                ThirdCallbackResp resp = new ThirdCallbackResp();
                try {
                    resp.setCallbackType("completed");

                    // 获取响应的内容
                    String result = EntityUtils.toString(response.getEntity());

                    // This stored message is the text that finallyBlock later parses as JSON.
                    resp.setMessage(HttpRequestLogUtil.subBody(result));
                } catch (Exception e) {
                    logger.error("toDeveloper completed", e);
                    // The return does not skip the finally below, so an unreadable body still
                    // reaches finallyBlock with no message and ends as a failure.
                    return;
                } finally {
                    // The status code is only logged; success is judged from the body, not from
                    // the code.
                    finallyBlock(request, resp, Integer.toString(response.getStatusLine().getStatusCode()));
                }
            }

            @Override
            public void failed(Exception ex) {
                logger.error("failed-toDeveloper failed bizId:" + request.getBizId() + " bizType:"
                             + request.getBizType().getType(), ex);
                ThirdCallbackResp resp = new ThirdCallbackResp();
                try {
                    resp.setCallbackType("failed");
                    // The exception text goes into the message but is never parsed, because only a
                    // completed callback is checked for JSON.
                    resp.setMessage(ex.getClass().getName() + ":" + ex.getMessage());
                } catch (Exception e) {
                    logger.error("toDeveloper failed", e);
                    return;
                } finally {
                    finallyBlock(request, resp, "");
                }
            }

            @Override
            public void cancelled() {
                logger.info("cancelled-toDeveloper cancelled bizId:" + request.getBizId() + " bizType:"
                             + request.getBizType().getType());
                ThirdCallbackResp resp = new ThirdCallbackResp();
                try {
                    // A cancellation is recorded with the same callbackType as a failure.
                    resp.setCallbackType("failed");
                    resp.setMessage("http cancelled");
                } catch (Exception e) {
                    logger.error("toDeveloper cancelled", e);
                    return;
                } finally {
                    finallyBlock(request, resp, "");
                }
            }
        });
    }

    /**
     * 增加积分返回的finallyBlock.
     */
    private void finallyBlock(AddCreditsRequest req, ThirdCallbackResp resp, String code) {
        // One outer try means an error while building or dispatching the callback is logged, and
        // the response log line is still written.
        try {
            // 当返回的status为success或ok的时候，表明第三方回调成功.
            // A failed or cancelled call carries exception text, which is not read.
            JSONObject json = null;
            try {
                // For example, a body of {"status":"OK"} marks success, while {"status":"fail"} or
                // a non-JSON body leaves success false.
                json = "completed".equals(resp.getCallbackType()) ? JSON.parseObject(resp.getMessage()) : null;
            } catch (Exception e) {
                logger.warn("credits callback body not json: bizId:" + req.getBizId(), e);
            }
            if ("completed".equals(resp.getCallbackType()) && json != null
                && ("success".equalsIgnoreCase(json.getString("status")) || "ok".equalsIgnoreCase(json.getString("status")))) {
                resp.setSuccess(true);
            }

            // Copies the identifying fields so the handler can match the response to its business
            // record.
            resp.setBizId(req.getBizId());
            resp.setBizType(req.getBizType().getType());
            resp.setConsumerId(req.getConsumerId());
            resp.setSourceRelationId(req.getSourceRelationId());
            // The handler runs on its own executor for both success and failure; a missing ADD
            // handler for this bizType is only logged.
            callback2callerService.execute(() -> {
                NotifyCallerHandler handler = creditsHandlerManager.getHandler("ADD", req.getBizType());
                if (null == handler) {
                    logger.error("no handler, bizType:" + req.getBizType().getType());
                    return;
                }
                handler.handle(resp);
            });

            // Only a successful add is recorded in the credits log.
            if (resp.isSuccess()) {
                saveCreditsLog(req, resp);
            }
        } catch (Exception e) {
            logger.error("credits callback: bizId:" + req.getBizId() + " bizType:" + req.getBizType().getType(), e);
        } finally {
            // Runs even if building or dispatching the callback threw, so every outcome leaves one
            // response log line.
            HttpRequestLogUtil.logUrl("[action addCredits] [tag response] [code " + code + "] [bizId " + req.getBizId() + "] [type "
                                      + req.getBizType().getType() + "] [callback " + resp.getCallbackType() + "] [body "
                                      + resp.getMessage() + "]");
        }
    }

    /**
     * 保存积分流水.
     */
    private void saveCreditsLog(AddCreditsRequest request, ThirdCallbackResp response) {
        // The insert runs as a separate task, not ordered with the handler task; a failed insert
        // is only logged and does not change what the handler received.
        httpCallbackExecutorService.execute(() -> {
            try {
                if (!response.isSuccess()) {
                    return;
                }
                UserCreditsLogEntity logEntity = new UserCreditsLogEntity();
                logEntity.setConsumerId(request.getConsumerId());
                logEntity.setPartnerUserId(request.getPartnerUserId());
                logEntity.setOrderNum(request.getBizId());
                logEntity.setQuantity(request.getCredits());
                // '+' marks an increase. The quantity is the requested credits amount, and
                // orderNum is the plain bizId, not the prefixed number sent upstream.
                logEntity.setChangeType("+");
                logEntity.setDescription(request.getDescription());
                logEntity.setRelationId(request.getSourceRelationId());
                logEntity.setRelationType(request.getBizType().getType());
                userCreditsLogService.insert(logEntity);
            } catch (Exception e) {
                logger.warn("积分记录保存失败, bizId={}, bizType={}", request.getBizId(), request.getBizType().getType(), e);
            }
        });
    }
}
