/*
 * Serves project statistics built from daily report rows: an overview for yesterday, a paged table
 * with one row per day, and a CSV download of that table. The overview reads yesterday's report
 * row, then adds a grant count from the report DAO and a received count taken from orders inside
 * the project's time window. The export calls getDetailData for a single page of up to 1000 rows,
 * builds the CSV text in memory and hands it to excuteExport, which writes it to the servlet
 * response.
 */
package cn.com.talrevex.creditsclub.manager.service.impl;

import cn.com.talrevex.creditsclub.comm.util.DateUtil;
import cn.com.talrevex.creditsclub.core.playways.base.dao.ProjectDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.data.dao.DataReportDao;
import cn.com.talrevex.creditsclub.data.entity.DataReportEntity;
import cn.com.talrevex.creditsclub.manager.param.data.DetailDataParam;
import cn.com.talrevex.creditsclub.manager.service.DataBizService;
import cn.com.talrevex.creditsclub.manager.vo.data.DetailDataVo;
import cn.com.talrevex.creditsclub.manager.vo.data.OverviewDataVo;
import cn.com.talrevex.creditsclub.order.dao.OrderDao;
import cn.com.talrevex.creditsclub.sdk.utils.PageList;
import cn.com.talrevex.wolf.utils.DateUtils;

import com.google.common.collect.Maps;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class DataBizServiceImpl implements DataBizService {
	private static final Logger LOGGER = LoggerFactory.getLogger(DataBizServiceImpl.class);

	@Autowired
	private DataReportDao dataReportDao;
	@Autowired
	private OrderDao orderDao;
	@Autowired
	private ProjectDao projectDao;

	/**
	 * 获取数据总览
	 * @param projectId
	 * @return
	 */
	@Override
	public OverviewDataVo getOverviewData(String projectId) {
		// Yesterday's date is passed as both ends of the range, with null offset and limit
		// arguments.
		Date yesTerDate = DateUtil.getCurSpecifyDayDate(-1);
		List<DataReportEntity> entityList = dataReportDao.listByDate(projectId, yesTerDate, yesTerDate, null, null);

		OverviewDataVo vo = new OverviewDataVo();
		// When there is no report row for yesterday, every figure is zero and neither the grant
		// query nor the order query runs.
		if (CollectionUtils.isEmpty(entityList)) {
			vo.setIndexPv(0L);
			vo.setIndexUv(0L);
			vo.setJoinCount(0L);
			vo.setJoinUser(0L);
			vo.setAwardGrantCount(0L);
			vo.setAwardReceivedCount(0L);
		} else {
			// Only the first row is read. The overview uses the ...All getters, while
			// getDetailData uses the ...Day getters.
			DataReportEntity entity = entityList.get(0);
			vo.setIndexPv(entity.getIndexPvAll());
			vo.setIndexUv(entity.getIndexUvAll());
			vo.setJoinCount(entity.getJoinCountAll());
			vo.setJoinUser(entity.getJoinUserAll());

			// 查询总奖品发放量
			int awardGrantCount = dataReportDao.countAwardGrantByProjectId(projectId, null, null);
			// The grant count comes from a per-project query with both extra arguments null, apart
			// from yesterday's row.
			vo.setAwardGrantCount(awardGrantCount);

			// 查询项目信息
			ProjectEntity projectEntity = projectDao.find(projectId);
			// The order window runs from the project's start time to one day after its end time.
			// For example, an end of day N at 18:00 becomes day N+1 at 18:00.
			Date endDate = projectEntity.getEndTime();
			//结束时间+1天
			Calendar cal = Calendar.getInstance();
			cal.setTime(endDate);
			cal.add(Calendar.DATE, 1);
			endDate = cal.getTime();
			// 查询总奖品领取量，从订单表计算
			Map<String, Integer> projectReceivedOrderCountMap = orderDao.countReceivedAward4Activity(projectEntity.getStartTime(), endDate, Collections.singletonList(projectId));
			// A null map, or a map with no entry for this project, both lead to a received count
			// of 0.
			if (projectReceivedOrderCountMap == null) {
				projectReceivedOrderCountMap = Maps.newHashMap();
			}
			Integer awardReceivedCountInt = projectReceivedOrderCountMap.get(projectId);
			Long awardReceivedCount = 0L;
			if (awardReceivedCountInt != null) {
				awardReceivedCount = awardReceivedCountInt.longValue();
			}
			vo.setAwardReceivedCount(awardReceivedCount);
		}
		return vo;
	}

	/**
	 * 获取数据明细
	 * @param param
	 * @return
	 */
	@Override
	public PageList<DetailDataVo> getDetailData(DetailDataParam param) {
		// The offset is (pageNo - 1) * pageSize, so page 2 with a size of 10 starts at row 10.
		List<DataReportEntity> entityList = dataReportDao.listByDate(param.getProjectId(), param.getStartDate(), param.getEndDate(), (param.getPageNo() - 1) * param.getPageSize(), param.getPageSize());
		if (CollectionUtils.isEmpty(entityList)) {
			// This returns null rather than an empty page, so callers such as exportDetailData
			// must check for null.
			return null;
		}
		// The count runs only when the page has rows, and it uses the same project and date range
		// without paging.
		int totalCount = dataReportDao.countByDate(param.getProjectId(), param.getStartDate(), param.getEndDate());
		List<DetailDataVo> voList=new ArrayList<>();
		entityList.forEach(e -> {
			DetailDataVo vo=new DetailDataVo();
			// Each row's date is formatted as a day string, and the per-day values are copied
			// across unchanged.
			vo.setDate(DateUtils.getDayStr(e.getDate()));
			vo.setIndexPv(e.getIndexPvDay());
			vo.setIndexUv(e.getIndexUvDay());
			vo.setJoinCount(e.getJoinCountDay());
			vo.setJoinUser(e.getJoinUserDay());
			vo.setAwardGrantCount(e.getAwardGrantCount());
			vo.setAwardReceivedCount(e.getAwardReceivedCount());
			voList.add(vo);
		});
		return new PageList<>(totalCount, param.getPageSize(), voList);
	}

	@Override
	public void exportDetailData(HttpServletResponse response, DetailDataParam param) throws Exception {
		// This overwrites the caller's paging fields. The export therefore holds at most the first
		// 1000 report rows in the range.
		param.setPageNo(1);
		param.setPageSize(1000);
		PageList<DetailDataVo> detailData = this.getDetailData(param);
		List<DetailDataVo> voList = detailData == null ? null : detailData.getList();
		// When there is no data, the method returns without setting any headers or writing a body.
		if (CollectionUtils.isEmpty(voList)) {
			return;
		}
		ProjectEntity projectEntity=projectDao.find(param.getProjectId());
		// The name is the project name, a label, and the start and end day strings. It is used
		// both as the download file name and as the first line of the CSV.
		String csvName = projectEntity.getProjectName()+"数据明细"+DateUtils.getDayStr(param.getStartDate())+" - "+DateUtils.getDayStr(param.getEndDate());
		StringBuilder content = new StringBuilder();
		content.append(csvName+"\n");
		content.append("日期,首页访问PV,首页访问UV,参与次数,参与人数,奖品发放数,奖品领取数\n");
		for (DetailDataVo vo : voList) {
			// Every cell is wrapped in double quotes, and each row ends with a newline.
			content.append("\"" + vo.getDate() + "\"");
			content.append(",\"" + vo.getIndexPv() + "\"");
			content.append(",\"" + vo.getIndexUv() + "\"");
			content.append(",\"" + vo.getJoinCount() + "\"");
			content.append(",\"" + vo.getJoinUser() + "\"");
			content.append(",\"" + vo.getAwardGrantCount() + "\"");
			content.append(",\"" + vo.getAwardReceivedCount() + "\"");
			content.append("\n");
		}
		this.excuteExport(response, csvName, content.toString());
	}

	/**
	 * Sets the headers, then writes the BOM and the body. The file name is URL-encoded as UTF-8 so
	 * that a non-ASCII project name can go in the header.
	 */
	private void excuteExport(HttpServletResponse response, String csvName, String content) throws Exception {
		response.setContentType("text/csv");
		response.setContentType("application/csv;charset=utf-8");
		response.setHeader("Content-Disposition", "Attachment;Filename=\"" + URLEncoder.encode(csvName, "UTF-8") + ".csv\"");
		// try-with-resources closes the response stream. A write failure is logged and then
		// rethrown to the caller.
		try (OutputStream out = response.getOutputStream()) {
			// 写入UTF-8 BOM，防止导出csv中文乱码
			out.write(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF });
			out.write(content.getBytes(StandardCharsets.UTF_8));
			out.flush();
		} catch (Exception e) {
			LOGGER.error("活动明细数据导出数据异常:", e);
			throw e;
		}
	}

}
