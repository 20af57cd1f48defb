/*
 * Exposes statistics endpoints under /manager/data that delegate to DataBizService: an overview
 * for one project, a paged detail query, and a detail export written into the servlet response.
 * The detail and export paths run the same date-range checks before calling the service. They
 * differ in how failure is reported: detail returns a Result carrying an ErrorCode, while export
 * has no return value and only logs. Every handler catches all exceptions, so callers of the JSON
 * endpoints get an E0000001 result instead of an error status.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.comm.excption.ErrorCode;
import cn.com.talrevex.creditsclub.comm.util.Result;
import cn.com.talrevex.creditsclub.manager.param.data.DetailDataParam;
import cn.com.talrevex.creditsclub.manager.service.DataBizService;
import cn.com.talrevex.creditsclub.manager.vo.data.DetailDataVo;
import cn.com.talrevex.creditsclub.manager.vo.data.OverviewDataVo;
import cn.com.talrevex.creditsclub.sdk.utils.PageList;
import cn.com.talrevex.wolf.utils.DateUtils;

import com.alibaba.fastjson.JSONObject;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 数据统计
 *
 */
@RestController
@RequestMapping("/manager/data")
public class DataManagerCtrl {


    private static final Logger LOGGER = LoggerFactory.getLogger(DataManagerCtrl.class);

    @Autowired
    private DataBizService dataBizService;

    /**
     * Any exception from the service is logged together with the projectId and turned into the
     * generic E0000001 failure.
     */
    @GetMapping("/overview")
    public Result<OverviewDataVo> overview(@RequestParam String projectId) {
        try {
            return Result.success(dataBizService.getOverviewData(projectId));
        } catch (Exception e) {
            LOGGER.warn("manager_data - 数据大盘查询异常， projectId={}", projectId, e);
            return Result.fail(ErrorCode.E0000001.getErrorCode(), ErrorCode.E0000001.getDesc());
        }
    }

    @PostMapping("/detail")
    public Result<PageList<DetailDataVo>> detail(@Valid @RequestBody DetailDataParam param) {
        try {
            // A span above 31 days, as counted by DateUtils.daysBetween, is refused with E0000012.
            // A start after the end is refused with the same code by the next check, so the client
            // cannot tell the two cases apart.
            if (DateUtils.daysBetween(param.getStartDate(), param.getEndDate()) > 31) {
                return Result.fail(ErrorCode.E0000012.getErrorCode(), ErrorCode.E0000012.getDesc());
            }
            if(param.getStartDate().after(param.getEndDate())){
                return Result.fail(ErrorCode.E0000012.getErrorCode(), ErrorCode.E0000012.getDesc());
            }
            return Result.success(dataBizService.getDetailData(param));
        } catch (Exception e) {
            LOGGER.warn("manager_data - 数据明细查询异常， param={}", JSONObject.toJSONString(param), e);
            return Result.fail(ErrorCode.E0000001.getErrorCode(), ErrorCode.E0000001.getDesc());
        }
    }

    @GetMapping("/exportDetail")
    public void exportDetail(HttpServletResponse response, @Valid DetailDataParam param) {
        try {
            // These are the same two range checks as in detail, but a rejected range just returns,
            // so nothing is written to the response.
            if (DateUtils.daysBetween(param.getStartDate(), param.getEndDate()) > 31) {
                return;
            }
            if(param.getStartDate().after(param.getEndDate())){
                return;
            }
            dataBizService.exportDetailData(response, param);
        } catch (Exception e) {
            LOGGER.warn("manager_data - 数据明细导出异常， param={}", JSONObject.toJSONString(param), e);
        }
    }
}
