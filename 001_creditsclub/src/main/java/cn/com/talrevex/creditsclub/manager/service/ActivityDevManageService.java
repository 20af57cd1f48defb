/*
 * Creates development projects. devCreate builds a project record from the request under a newly
 * made id, stores it through insert, then stores the request's Java code under the same id and
 * returns that id. insert derives a numeric form of the project id before the DAO write.
 * findTagList returns the tag list straight from its DAO.
 */
package cn.com.talrevex.creditsclub.manager.service;

import cn.com.talrevex.creditsclub.admin.dao.AppLoginUserDao;
import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.core.playways.base.dao.ProjectDao;
import cn.com.talrevex.creditsclub.core.playways.base.dao.TagDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.TagEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.GitlabCodeService;
import cn.com.talrevex.creditsclub.core.project.ProjectState;
import cn.com.talrevex.creditsclub.core.project.tool.IdMaker;
import cn.com.talrevex.creditsclub.manager.param.activity.DevProjectParam;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActivityDevManageService {

    private static final Logger LOG = LoggerFactory.getLogger(ActivityDevManageService.class);

    @Resource
    private ProjectDao projectDao;

    @Resource
    private TagDao tagDao;

    @Resource
    private GitlabCodeService gitlabCodeService;

    @Autowired
    private AppLoginUserDao appLoginUserDao;

    public List<TagEntity> findTagList() {
        return tagDao.findList();
    }

    public String devCreate(DevProjectParam param) throws BizException {
        String id = IdMaker.takeProjectId();
        ProjectEntity project = new ProjectEntity();
        project.setProjectId(id);
        project.setProjectName(param.getName());
        project.setState(ProjectState.CREATED.getCode());
        project.setTempFlag(1);
        project.setTempType(param.getTempType());
        project.setActivityType(param.getActivityType());
        project.setOperator("simba");
        // toString() is called on whatever getAttributes() returns, so a null attributes value
        // throws NullPointerException before anything is stored.
        project.setAttributes(param.getAttributes().toString());
        project.setStartTime(param.getStartTime());
        project.setEndTime(param.getEndTime());
        insert(project);

        // Runs only after insert has returned, so the code is stored under an id whose project row
        // has already been written.
        gitlabCodeService.insert(id, param.getJavaCode());

        return id;
    }

    public void insert(ProjectEntity entity) {
        // project id is a one-character prefix followed by a hex number
        Long projectIdNum = Long.parseLong(entity.getProjectId().substring(1), 16);
        entity.setProjectIdNum(projectIdNum);
        projectDao.insert(entity);
    }
}
