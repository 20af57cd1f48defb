/*
 * Sends a virtual-goods recharge request for one consumer to the developer's configured virtual
 * charge URL as an asynchronous GET and reports the result to the registered handler. submit loads
 * the consumer, builds the parameters through buildParams (which reads the app config itself),
 * strips any appSecret entry, then reads the config again for the URL. Each callback outcome fills
 * a ThirdCallbackResp and passes it to finallyBlock, which marks success only for a completed
 * reply whose JSON status is "success" or "ok" and dispatches to the "VIRTUAL" handler on
 * callback2callerService. No credits log is written here, and the response log line also carries
 * the HTTP status of a completed call.
 */
package cn.com.talrevex.creditsclub.credits.service;

import cn.com.talrevex.credits.sdk.VirtualParams;
import cn.com.talrevex.creditsclub.comm.http.HttpAsyncClientPool;
import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.consumer.service.ConsumerService;
import cn.com.talrevex.creditsclub.core.utils.AssembleTool;
import cn.com.talrevex.creditsclub.core.utils.HttpRequestLogUtil;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;
import cn.com.talrevex.creditsclub.credits.handler.CreditsHandlerManager;
import cn.com.talrevex.creditsclub.credits.handler.NotifyCallerHandler;
import cn.com.talrevex.creditsclub.credits.param.ThirdCallbackResp;
import cn.com.talrevex.creditsclub.credits.param.VirtualRechargeRequest;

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
 * 虚拟商品充值
 */
@Service
public class VirtualRechargeToDeveloper {

    private static final Logger logger = LoggerFactory.getLogger(VirtualRechargeToDeveloper.class);

    @Autowired
    private HttpAsyncClientPool httpAsyncClientPool;

    @Resource
    private ConsumerService consumerService;

    @Resource
    private BaseConfigService baseConfigService;

    /**
     * Runs the notification handler as a separate task, apart from the HTTP callback thread.
     */
    @Resource
    private ExecutorService callback2callerService;

    @Autowired
    private CreditsHandlerManager creditsHandlerManager;

    /**
     * 虚拟商品充值参数组装
     */
    private Map<String, String> buildParams(VirtualRechargeRequest request, String uuid) {
        // 获取平台配置相关参数
        AppBaseConfigEntity baseConfig = baseConfigService.getBaseConfig();

        // 组装参数
        VirtualParams virtualParams = new VirtualParams();
        virtualParams.setAppKey(baseConfig.getAppKey());
        virtualParams.setParams(request.getParams());
        // Fixed prefix regardless of business type: bizId "123" becomes "virtual_123".
        virtualParams.setOrderNum("virtual_" + request.getBizId());
        virtualParams.setUid(uuid);
        virtualParams.setTimestamp(new Date());
        virtualParams.setDescription(request.getDescription());
        // A null or whitespace-only transfer is not set at all.
        if (StringUtils.isNotBlank(request.getTransfer())) {
            virtualParams.setTransfer(request.getTransfer());
        }
        return virtualParams.toRequestMap(baseConfig.getAppSecret());
    }

    /**
     * Precondition: the consumer must exist; a null from findById makes the next line throw before
     * any request is sent.
     */
    public void submit(VirtualRechargeRequest request) {
        // 用户信息
        ConsumerEntity entity = consumerService.findById(request.getConsumerId());

        // 构建参数
        Map<String, String> authParams = buildParams(request, entity.getPartnerUserId());
        // Removed before the URL and log line are built, so an appSecret entry appears in neither;
        // a null or empty map is skipped.
        if (MapUtils.isNotEmpty(authParams)) {
            authParams.remove("appSecret");
        }

        // 获取平台相关参数
        AppBaseConfigEntity baseConfig = baseConfigService.getBaseConfig();

        // 获取api地址
        String requestUrl = AssembleTool.assembleUrl(baseConfig.getVirtualChargeUrl(), authParams);
        // A GET, so every parameter travels in the query string.
        HttpRequestBase http = new HttpGet(requestUrl);

        HttpRequestLogUtil.logUrl(
            "[action virtual recharge]"
                + "[request bizId "
                + request.getBizId()
                + "]  [get url "
                + requestUrl
                + "][authParams "
                + authParams
                + "][consumerId "
                + request.getConsumerId()
                + "]");
        // Returns at once; the outcome is handled only in the callbacks.
        httpAsyncClient(request, http);
    }

    private void httpAsyncClient(final VirtualRechargeRequest request, HttpRequestBase http) {
        httpAsyncClientPool.submit(
            http,
            new FutureCallback<HttpResponse>() {
                @Override
                public void completed(HttpResponse response) {
                    ThirdCallbackResp resp = new ThirdCallbackResp();
                    try {
                        resp.setCallbackType("completed");
                        String result = EntityUtils.toString(response.getEntity());
                        resp.setMessage(HttpRequestLogUtil.subBody(result));
                    } catch (Exception e) {
                        logger.error("toDeveloper completed", e);
                    } finally {
                        // The status code is read in the finally clause, so it reaches the log
                        // even when reading the body failed.
                        finallyBlock(request, resp, Integer.toString(response.getStatusLine().getStatusCode()));
                    }
                }

                @Override
                public void failed(Exception ex) {
                    logger.error("toDeveloper failed bizId:" + request.getBizId(), ex);
                    ThirdCallbackResp resp = new ThirdCallbackResp();
                    try {
                        resp.setCallbackType("failed");
                        resp.setMessage(ex.getClass().getName() + ":" + ex.getMessage());
                    } catch (Exception e) {
                        logger.error("toDeveloper failed", e);
                    } finally {
                        // A failed call has no HTTP response, so no status code is available to
                        // log.
                        finallyBlock(request, resp, "");
                    }
                }

                @Override
                public void cancelled() {
                    logger.info("toDeveloper cancelled bizId:" + request.getBizId());
                    ThirdCallbackResp resp = new ThirdCallbackResp();
                    try {
                        // Cancellation is reported with the same callback type as a transport
                        // failure and can never count as success.
                        resp.setCallbackType("failed");
                        resp.setMessage("http cancelled");
                    } catch (Exception e) {
                        logger.error("toDeveloper cancelled", e);
                    } finally {
                        finallyBlock(request, resp, "");
                    }
                }
            });
    }

    /**
     * 最后通知请求结果
     */
    private void finallyBlock(final VirtualRechargeRequest req, final ThirdCallbackResp resp, final String code) {

        // The outer try/finally ensures the response log line is written whatever happens during
        // parsing or dispatch.
        try {
            // Only a completed exchange carries the developer's JSON answer; a failed or cancelled
            // call carries exception text, which is not read.
            JSONObject json = null;
            try {
                // Parse errors are caught on their own so a non-JSON body still leads to a
                // notification, with success false.
                json = "completed".equals(resp.getCallbackType()) ? JSON.parseObject(resp.getMessage()) : null;
            } catch (Exception e) {
                logger.warn("virtual callback body not json: bizId:" + req.getBizId(), e);
            }
            // The identifiers are set before dispatch because the handler task reads them from
            // this same resp object.
            resp.setBizId(req.getBizId()); // 订单标识
            resp.setBizType(req.getBizType().getType()); // 业务类型
            resp.setConsumerId(req.getConsumerId()); // 消费者标识
            resp.setSourceRelationId(req.getSourceRelationId());

            // Case-insensitive: {"status":"ok"} succeeds, while any other status, a missing status
            // or an unreadable body leaves success false.
            if ("completed".equals(resp.getCallbackType())
                && json != null
                && ("success".equalsIgnoreCase(json.getString("status"))
                || "ok".equalsIgnoreCase(json.getString("status")))) {
                resp.setSuccess(true);
            }

            callback2callerService.execute(() -> {
                // Handlers are looked up by the "VIRTUAL" action and the business type; with none
                // registered the notification is skipped.
                NotifyCallerHandler handler = creditsHandlerManager.getHandler("VIRTUAL", req.getBizType());
                if (null == handler) {
                    return;
                }
                handler.handle(resp);
            });
        } catch (Exception e) {
            // Any failure before dispatch is only logged; in that case the handler is not
            // notified.
            logger.error("virtual callback: bizId:" + req.getBizId(), e);
        } finally {
            // The code field holds the HTTP status only for completed calls.
            HttpRequestLogUtil.logUrl(
                "[action virtual]"
                    + " [tag response] [code "
                    + code
                    + "] [bizId "
                    + req.getBizId()
                    + "] "
                    + " [callback "
                    + resp.getCallbackType()
                    + "] [body "
                    + resp.getMessage()
                    + "]");
        }
    }
}
