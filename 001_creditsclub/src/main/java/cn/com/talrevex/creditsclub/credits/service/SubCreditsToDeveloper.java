/*
 * Sends a credits-deduction request for one consumer to the developer's configured deduction URL
 * as an asynchronous GET, then acts on the reply. submit loads the app config and the consumer,
 * builds the query parameters with the app secret through buildParams, strips any appSecret entry,
 * and hands the request to the async client pool. Each of the three callback outcomes fills a
 * ThirdCallbackResp and passes it to finallyBlock. finallyBlock marks success only for a completed
 * reply whose JSON status is "success" or "ok", notifies the "SUB" handler on
 * callback2callerService, and on success writes a deduction log entry on
 * httpCallbackExecutorService. submit returns before any outcome is known.
 */
package cn.com.talrevex.creditsclub.credits.service;

import cn.com.talrevex.credits.sdk.CreditConsumeParams;
import cn.com.talrevex.creditsclub.comm.http.HttpAsyncClientPool;
import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.core.utils.AssembleTool;
import cn.com.talrevex.creditsclub.core.utils.HttpRequestLogUtil;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;
import cn.com.talrevex.creditsclub.credits.entity.UserCreditsLogEntity;
import cn.com.talrevex.creditsclub.credits.handler.CreditsHandlerManager;
import cn.com.talrevex.creditsclub.credits.handler.NotifyCallerHandler;
import cn.com.talrevex.creditsclub.credits.param.SubCreditsRequest;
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
 * 向第三方服务提交积分消耗请求
 *
 */
@Service
public class SubCreditsToDeveloper {

    private static final Logger logger = LoggerFactory.getLogger(SubCreditsToDeveloper.class);

    @Autowired
    private HttpAsyncClientPool httpAsyncClientPool;

    /**
     * Runs the credits-log insert in saveCreditsLog, away from the HTTP callback thread.
     */
    @Resource
    private ExecutorService httpCallbackExecutorService;

    @Autowired
    private UserCreditsLogService userCreditsLogService;

    @Autowired
    private CreditsHandlerManager creditsHandlerManager;

    /**
     * Runs the caller-notification handler as a separate task, so a slow or throwing handler does
     * not hold up the callback thread or the log write.
     */
    @Resource
    private ExecutorService callback2callerService;

    @Resource
    private ConsumerService consumerService;

    @Resource
    private BaseConfigService baseConfigService;

    /**
     * 积分消耗参数组装
     */
    private Map<String, String> buildParams(SubCreditsRequest request, AppBaseConfigEntity baseConfig, String uuid) {
        // 组装参数
        CreditConsumeParams consumeParams = new CreditConsumeParams();
        consumeParams.setAppKey(baseConfig.getAppKey());
        consumeParams.setCredits(request.getCredits());
        // Combines business type and id, e.g. type "exchange" with bizId "123" gives
        // "exchange_123", so equal bizIds under different types yield distinct order numbers.
        consumeParams.setOrderNum(request.getBizType().getType() + "_" + request.getBizId());
        consumeParams.setUid(uuid);
        consumeParams.setTimestamp(new Date());
        consumeParams.setType("");
        consumeParams.setDescription(request.getDescription());
        // A null or whitespace-only transfer is not set at all.
        if (StringUtils.isNotBlank(request.getTransfer())) {
            consumeParams.setTransfer(request.getTransfer());
        }
        // The secret goes only into toRequestMap; submit removes any appSecret key from the
        // returned map before building the URL.
        return consumeParams.toRequestMap(baseConfig.getAppSecret());
    }

    /**
     * Precondition: the consumer must exist; a null from findById makes the next line throw before
     * any request is sent.
     */
    public void submit(SubCreditsRequest request) {
        // 获取平台相关参数
        AppBaseConfigEntity baseConfig = baseConfigService.getBaseConfig();

        // 用户信息
        ConsumerEntity user = consumerService.findById(request.getConsumerId());
        // Stored on the request because saveCreditsLog later reads partnerUserId from it on
        // another thread.
        request.setPartnerUserId(user.getPartnerUserId());

        // 构建参数
        Map<String, String> authParams = buildParams(request, baseConfig, user.getPartnerUserId());
        // Removed before the URL and the log line below are built, so an appSecret entry appears
        // in neither; the isNotEmpty check skips a null or empty map.
        if (MapUtils.isNotEmpty(authParams)) {
            authParams.remove("appSecret");
        }

        // 获取api地址
        String requestUrl = AssembleTool.assembleUrl(baseConfig.getSubCreditsUrl(), authParams);
        // A GET, so every parameter travels in the query string.
        HttpRequestBase http = new HttpGet(requestUrl);

        HttpRequestLogUtil.logUrl(
            "[action subCredits][request bizId "
                + request.getBizId()
                + "] [type "
                + request.getBizType()
                + "] [get url "
                + requestUrl
                + "][authParams "
                + authParams
                + "][consumerId "
                + request.getConsumerId()
                + "]");

        // Returns at once; the outcome is handled only in the callbacks.
        httpAsyncClient(request, http);
    }

    /**
     * Every outcome reaches finallyBlock through a finally clause, so the caller is notified even
     * if building the response object throws.
     */
    private void httpAsyncClient(final SubCreditsRequest request, HttpRequestBase http) {
        httpAsyncClientPool.submit(
            http,
            new FutureCallback<HttpResponse>() {
                @Override
                public void completed(HttpResponse response) {
                    ThirdCallbackResp resp = new ThirdCallbackResp();
                    try {
                        resp.setCallbackType("completed");
                        // If reading the body throws, the message stays unset; finallyBlock then
                        // has no JSON to read, so success stays false.
                        String result = EntityUtils.toString(response.getEntity());
                        resp.setMessage(HttpRequestLogUtil.subBody(result));
                    } catch (Exception e) {
                        logger.error("toDeveloper completed", e);
                    } finally {
                        finallyBlock(request, resp);
                    }
                }

                @Override
                public void failed(Exception ex) {
                    logger.error("toDeveloper failed bizId:" + request.getBizId() + " bizType:" + request.getBizType().getType(), ex);
                    ThirdCallbackResp resp = new ThirdCallbackResp();
                    try {
                        resp.setCallbackType("failed");
                        resp.setMessage(ex.getClass().getName() + ":" + ex.getMessage());
                    } catch (Exception e) {
                        logger.error("toDeveloper failed", e);
                    } finally {
                        finallyBlock(request, resp);
                    }
                }

                @Override
                public void cancelled() {
                    logger.info("toDeveloper cancelled bizId:" + request.getBizId() + " bizType:" + request.getBizType().getType());
                    ThirdCallbackResp resp = new ThirdCallbackResp();
                    try {
                        // A cancelled call is reported with the same callback type as a transport
                        // failure, so handlers cannot tell them apart and it is never counted as
                        // success.
                        resp.setCallbackType("failed");
                        resp.setMessage("http cancelled");
                    } catch (Exception e) {
                        logger.error("toDeveloper cancelled", e);
                    } finally {
                        finallyBlock(request, resp);
                    }
                }
            });
    }

    /**
     * 最后通知请求结果
     */
    private void finallyBlock(final SubCreditsRequest req, final ThirdCallbackResp resp) {

        // The outer try/finally ensures the response log line is written whatever happens during
        // parsing, dispatch or log saving.
        try {
            // Only a completed exchange carries the developer's JSON answer; a failed or cancelled
            // call carries exception text, which is not read.
            JSONObject json = null;
            try {
                // Parse errors are caught on their own so a non-JSON body still leads to a
                // notification, just with success false.
                json = "completed".equals(resp.getCallbackType()) ? JSON.parseObject(resp.getMessage()) : null;
            } catch (Exception e) {
                logger.warn("credits callback body not json: bizId:" + req.getBizId(), e);
            }
            // Case-insensitive: {"status":"OK"} succeeds, while {"status":"fail"} or a body
            // without status leaves success false.
            if ("completed".equals(resp.getCallbackType())
                && json != null
                && ("success".equalsIgnoreCase(json.getString("status"))
                || "ok".equalsIgnoreCase(json.getString("status")))) {
                resp.setSuccess(true);
            }

            // The identifiers are set before dispatch because the handler task reads them from the
            // same resp object.
            resp.setBizId(req.getBizId()); // 订单标识
            resp.setBizType(req.getBizType().getType()); // 业务类型
            resp.setConsumerId(req.getConsumerId()); // 消费者标识
            resp.setSourceRelationId(req.getSourceRelationId());

            // resp is shared with this task and with the saveCreditsLog task; this method writes
            // nothing more to it after this point.
            callback2callerService.execute(() -> {
                // Handlers are looked up by the "SUB" action and the business type; with no
                // handler registered the notification is silently skipped.
                NotifyCallerHandler handler = creditsHandlerManager.getHandler("SUB", req.getBizType());
                if (null == handler) {
                    return;
                }
                handler.handle(resp);
            });

            // 保存积分记录
            if (resp.isSuccess()) {
                saveCreditsLog(req, resp);
            }
        } catch (Exception e) {
            logger.error("credits callback: bizId:" + req.getBizId() + " bizType:" + req.getBizType().getType(), e);
        } finally {
            HttpRequestLogUtil.logUrl(
                "[action subCredits] [tag response]  [bizId "
                    + req.getBizId()
                    + "] [type "
                    + req.getBizType().getType()
                    + "] [callback "
                    + resp.getCallbackType()
                    + "] [body "
                    + resp.getMessage()
                    + "]");
        }
    }

    /**
     * 保存积分扣减记录
     */
    private void saveCreditsLog(final SubCreditsRequest request,
        final ThirdCallbackResp response) {
        httpCallbackExecutorService.execute(() -> {
            try {
                // Checked again inside the task before any entity is built.
                if (!response.isSuccess()) {
                    return;
                }

                UserCreditsLogEntity logEntity = new UserCreditsLogEntity();
                logEntity.setConsumerId(request.getConsumerId());
                logEntity.setPartnerUserId(request.getPartnerUserId());
                logEntity.setOrderNum(request.getBizId());
                logEntity.setQuantity(request.getCredits());
                // "-" marks the change as a deduction of the requested credits.
                logEntity.setChangeType("-");
                logEntity.setDescription(request.getDescription());
                logEntity.setRelationId(request.getSourceRelationId());
                logEntity.setRelationType(request.getBizType().getType());

                userCreditsLogService.insert(logEntity);
            } catch (Exception e) {
                // An insert failure is logged and dropped, with no retry; the caller was already
                // notified of success.
                logger.info("积分记录保存失败, bizId={}, bizType={}", request.getBizId(), request.getBizType().getType(), e);
            }
        });
    }
}
