/*
 * Pages through one partner user's credit-change log. The partner user id is first resolved to an
 * internal consumer, and that consumer's id drives both the page query and the matching count on
 * the log DAO, with the same filters. Entries tied to an activity are labelled with project names
 * from a single batch lookup, and every row is turned into a view object. An unknown user or an
 * empty page returns the shared empty page.
 */
package cn.com.talrevex.creditsclub.manager.service.impl;

import cn.com.talrevex.creditsclub.consumer.dao.ConsumerDao;
import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.core.playways.base.dao.ProjectDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.credits.dao.UserCreditsLogDao;
import cn.com.talrevex.creditsclub.credits.entity.UserCreditsLogEntity;
import cn.com.talrevex.creditsclub.credits.enums.SourceBizTypeEnum;
import cn.com.talrevex.creditsclub.manager.param.credits.CreditsLogQueryParam;
import cn.com.talrevex.creditsclub.manager.service.CreditsBizService;
import cn.com.talrevex.creditsclub.manager.vo.credits.CreditsLogVo;
import cn.com.talrevex.creditsclub.sdk.utils.PageList;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CreditsBizServiceImpl implements CreditsBizService {

	@Autowired
	private UserCreditsLogDao userCreditsLogDao;
	@Autowired
	private ConsumerDao consumerDao;
	@Autowired
	private ProjectDao projectDao;

	/**
	 * 分页查询
	 * 
	 * @param params
	 * @return
	 */
	@Override
	public PageList<CreditsLogVo> pageQuery(CreditsLogQueryParam params) {
		// 获取consumer
		ConsumerEntity consumer = consumerDao.getByPartnerUserId(params.getUserId());
		if (null == consumer) {
			return PageList.EMPTY_PAGE;
		}

		// Row offset of the page's first entry, assuming page numbers start at 1: page 3 with a
		// page size of 20 gives 20 * (3 - 1) = 40.
		int start = params.getPageSize() * (params.getPageNo() - 1);
		List<UserCreditsLogEntity> logs = userCreditsLogDao.selectByCondition(consumer.getId(), params.getActId(),
				params.getStartTime(), params.getEndTime(), params.getChangeType(), start, params.getPageSize());

		if (CollectionUtils.isEmpty(logs)) {
			return PageList.EMPTY_PAGE;
		}

		// 查出所有actId=项目名称
		List<String> actIds = logs.stream().filter(log -> SourceBizTypeEnum.ACTIVITY.getType().equals(log.getRelationType()))
				.map(UserCreditsLogEntity::getRelationId).collect(Collectors.toList());
		// Maps project id to project name. It is filled only when the page holds at least one
		// activity entry, so a page with no activity entries skips the project query.
		Map<String, String> projectMap = Maps.newHashMap();
		if (CollectionUtils.isNotEmpty(actIds)) {
			List<ProjectEntity> projects = projectDao.findByProjectIds(actIds);

			for (ProjectEntity en : projects) {
				projectMap.put(en.getProjectId(), en.getProjectName());
			}
		}

		List<CreditsLogVo> vos = Lists.newArrayList();
		logs.forEach(log -> {
			CreditsLogVo vo = new CreditsLogVo();
			vo.setUserId(log.getPartnerUserId());
			vo.setChange(log.getQuantity());
			vo.setDesc(log.getDescription());
			// Activity entries take their relation id as the act id and the looked-up name, which
			// is null if no project with that id was returned. All other entries get the fixed
			// exchange label and no act id.
			if (SourceBizTypeEnum.ACTIVITY.getType().equals(log.getRelationType())) {
				vo.setActId(log.getRelationId());
				vo.setActName(projectMap.get(log.getRelationId()));
			} else {
				vo.setActName("商品兑换");
			}

			vos.add(vo);
		});

		// The total uses the same filters without paging so that PageList can work out the page
		// count. It runs only after a non-empty page, so a page number past the end returns the
		// empty page even when matching rows exist.
		int total = userCreditsLogDao.countByCondition(consumer.getId(), params.getActId(), params.getStartTime(), params.getEndTime(), params.getChangeType());

		return new PageList<>(total, params.getPageSize(), vos);
	}

}
