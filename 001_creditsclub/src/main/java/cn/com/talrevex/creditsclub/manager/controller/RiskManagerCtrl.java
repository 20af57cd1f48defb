/*
 * Manager risk-control endpoints: read and set the block limit held in the app base config, and
 * import a blocklist from an uploaded spreadsheet. The upload reads every row of the sheet and
 * takes the first cell of each. Depending on the type parameter, it stores each value as a partner
 * user id or as an IP, in a single batchSave call. Each handler logs and returns E0000001 on any
 * exception.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.comm.excption.ErrorCode;
import cn.com.talrevex.creditsclub.comm.util.Result;
import cn.com.talrevex.creditsclub.credits.dao.AppBaseConfigDao;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;
import cn.com.talrevex.creditsclub.risk.dao.RiskBlockListDao;
import cn.com.talrevex.creditsclub.risk.entity.RiskBlockListEntity;
import cn.com.talrevex.creditsclub.risk.enums.RiskBlockTypeEnum;
import cn.hutool.poi.excel.ExcelReader;
import cn.hutool.poi.excel.ExcelUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 风控
 */
@RestController
@RequestMapping("/manager/risk")
public class RiskManagerCtrl {

    private static final Logger LOGGER = LoggerFactory.getLogger(RiskManagerCtrl.class);

    @Autowired
    private AppBaseConfigDao appBaseConfigDao;

    @Autowired
    private RiskBlockListDao riskBlockListDao;


    @GetMapping("/getBlockStatus")
    public Result<Integer> getBlockStatus() {
        try {
            // If getOne returns null, the getBlockLimit call throws and the caller receives the
            // generic E0000001 failure.
            AppBaseConfigEntity entity = appBaseConfigDao.getOne();
            return Result.success(entity.getBlockLimit());
        } catch (Exception e) {
            LOGGER.warn("manager_risk - 获取风控开关状态异常", e);
            return Result.fail(ErrorCode.E0000001.getErrorCode(), ErrorCode.E0000001.getDesc());
        }
    }

    @GetMapping("/switchBlock")
    public Result switchBlock(@RequestParam(name = "blockLimit") Integer blockLimit) {
        try {
            // The new entity carries only blockLimit; AppBaseConfigDao.update decides which record
            // is changed and how unset fields are treated.
            AppBaseConfigEntity entity = new AppBaseConfigEntity();
            entity.setBlockLimit(blockLimit);
            appBaseConfigDao.update(entity);
            return Result.success();
        } catch (Exception e) {
            LOGGER.warn("manager_risk - 风控开关异常， blockLimit={}", blockLimit, e);
            return Result.fail(ErrorCode.E0000001.getErrorCode(), ErrorCode.E0000001.getDesc());
        }
    }

    @PostMapping("/upBlockList")
    public Result upBlockList(@RequestParam(name = "type") Integer type,
                              @RequestParam("file") MultipartFile file ) {
        try {
            List<RiskBlockListEntity> riskBlockListEntityList = new ArrayList<>();
            List<List<Object>> lists;
            // try-with-resources closes both the upload stream and the reader before any row is
            // processed. read() returns every row of the sheet as a list of cell values, including
            // the first row.
            try (InputStream in = file.getInputStream(); ExcelReader reader = ExcelUtil.getReader(in)) {
                lists = reader.read();
            }
            if (CollectionUtils.isEmpty(lists)) {
                return Result.fail("表格不可为空。");
            }
            List<String> valueList = new ArrayList<>();
            for (List<Object> objects : lists) {
                // Rows that are empty, or whose first cell prints as blank, are skipped, and
                // columns after the first are ignored. For example, rows [["u1","x"], [" "], []]
                // give valueList ["u1"]. A null first cell prints as "null", which is not blank,
                // so it is kept.
                if(CollectionUtils.isNotEmpty(objects) && StringUtils.isNotBlank(String.valueOf(objects.get(0)))){
                    valueList.add(String.valueOf(objects.get(0)));
                }
            }

            // A type matching neither PARTNER_USER_ID nor IP creates no entities, so batchSave
            // receives an empty list and the request still reports success.
            if(Objects.equals(RiskBlockTypeEnum.PARTNER_USER_ID.getType(),type)){
                valueList.forEach(e->{
                    RiskBlockListEntity entity = new RiskBlockListEntity();
                    entity.setType(type);
                    entity.setPartnerUserId(e);
                    riskBlockListEntityList.add(entity);
                });
            }else if(Objects.equals(RiskBlockTypeEnum.IP.getType(),type)){
                valueList.forEach(e->{
                    RiskBlockListEntity entity = new RiskBlockListEntity();
                    entity.setType(type);
                    entity.setIp(e);
                    riskBlockListEntityList.add(entity);
                });
            }
            riskBlockListDao.batchSave(riskBlockListEntityList);
            return Result.success();
        } catch (Exception e) {
            LOGGER.warn("manager_risk - 风控上传黑名单异常， type={}", type, e);
            return Result.fail(ErrorCode.E0000001.getErrorCode(), ErrorCode.E0000001.getDesc());
        }
    }
}
