/*
 * Passes whitelist lookups and bulk inserts for a project's partner users straight to
 * ProjectWhiteListDao, keyed by project id and partner user id.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.dao.ProjectWhiteListDao;
import cn.com.talrevex.creditsclub.core.playways.base.service.ProjectWhiteListService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("projectWhiteListService")
public class ProjectWhiteListServiceImpl implements ProjectWhiteListService {

    @Resource
    private ProjectWhiteListDao projectWhiteListDao;

    @Override
    public Integer findByPartnerUserId(String projectId, String partnerUserId) {
        // Returns whatever the DAO yields for this user, with no extra handling here.
        return projectWhiteListDao.findByPartnerUserId(projectId,partnerUserId);
    }

    @Override
    public void insert(String projectId, List<String> partnerUserIds) {
        projectWhiteListDao.insert(projectId, partnerUserIds);
    }

}
