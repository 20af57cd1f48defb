/*
 * Declares the data queries behind an app's overview figures and a paged detail listing.
 */
package cn.com.talrevex.creditsclub.manager.service;

import cn.com.talrevex.creditsclub.manager.param.data.DetailDataParam;
import cn.com.talrevex.creditsclub.manager.vo.data.DetailDataVo;
import cn.com.talrevex.creditsclub.manager.vo.data.OverviewDataVo;
import cn.com.talrevex.creditsclub.sdk.utils.PageList;

import javax.servlet.http.HttpServletResponse;

/**
 * 数据
 */
public interface DataBizService {

    /**
     * 数据概览
     * @param appId
     * @return
     */
    OverviewDataVo getOverviewData(String appId);


    /**
     *分页查询明细数据
     * @param detailDataParam
     * @return
     */
    PageList<DetailDataVo> getDetailData(DetailDataParam detailDataParam);

    /**
     * Returns nothing, so the export is written to the given response; failures surface as a
     * checked Exception.
     */
    void exportDetailData(HttpServletResponse response, DetailDataParam detailDataParam) throws Exception;

}
