/*
 * Checks whether a project may be accessed, and turns a loaded Project's prize and strategy
 * configuration into view objects. Lookups of project rows go straight to ProjectDao. The
 * request-aware canAccess first runs the plain canAccess state and time checks. It then resolves
 * an app key, either from the user already stored in RequestLocal or from the user cookie parsed
 * by UserFactory, and records the consumer id in AccessLog along the way. findPrizes and
 * findOptions read only the Project passed in and build new PrizeVO and OptionVO lists, filtered
 * by the ids the caller supplies.
 */
package cn.com.talrevex.creditsclub.core.project.impl;

import cn.com.talrevex.creditsclub.core.playways.base.dao.ProjectDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectService;
import cn.com.talrevex.creditsclub.core.project.ProjectState;
import cn.com.talrevex.creditsclub.core.project.prize.Prize;
import cn.com.talrevex.creditsclub.core.project.prize.impl.TalrevexItemPrizeImpl;
import cn.com.talrevex.creditsclub.core.project.prize.impl.SpPrizeImpl;
import cn.com.talrevex.creditsclub.core.project.strategy.Strategy;
import cn.com.talrevex.creditsclub.core.project.strategy.option.Option;
import cn.com.talrevex.creditsclub.core.project.tool.AccessLog;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.core.project.tool.UserFactory;
import cn.com.talrevex.creditsclub.core.vo.OptionVO;
import cn.com.talrevex.creditsclub.core.vo.PrizeVO;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.ErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ProjectServiceImpl implements ProjectService {
    private final static Logger LOGGER = LoggerFactory.getLogger(ProjectServiceImpl.class);

    @Resource
    private ProjectDao projectDao;
    @Resource
    private UserFactory userFactory;

    @Override
    public ProjectEntity findProject(String projectId) {
        return projectDao.find(projectId);
    }

    @Override
    public void canAccess(ProjectEntity project, HttpServletRequest request) {
        //项目状态、有效期条件
        canAccess(project);

        //App Key条件
        String appKey = null;
        //1、权限准入：App Key
        if (RequestLocal.isSetUser()) {
            AccessLog.setConsumerId(Long.valueOf(RequestLocal.getUserId()));
            appKey = RequestLocal.getAppKey();
        } else {
            try {
                // Any exception thrown while parsing or casting the cookie is swallowed: the app
                // key stays null and consumer id 0 is recorded instead of the error propagating.
                TalrevexUserDecrypt.TalrevexUserCookieDto userCookie = (TalrevexUserDecrypt.TalrevexUserCookieDto) userFactory.parseUserCookie(request);
                appKey = userCookie.getAppKey();
            } catch (Exception ignored) {
                appKey = null;
                AccessLog.setConsumerId(0L);
            }
        }
        if (StringUtils.isNotBlank(appKey)) {
            LOGGER.warn("projectId={}, appKey={}", project.getId(), appKey);
            AccessLog.setAppKey("0");   //0代表无权限访问的记录
            AccessLog.setConsumerId(0L);    //0代表无权限访问的记录
            throw new BizRuntimeException(ErrorCode.ERR_10007, "无权访问");
        }
    }

    @Override
    public void canAccess(ProjectEntity project) {
        if (project == null) {
            throw new BizRuntimeException(ErrorCode.ERR_10004, "项目不存在");
        }
        if (project.getStartTime() == null || project.getEndTime() == null) {
            throw new BizRuntimeException(ErrorCode.ERR_10002, "项目未开始");
        }

        // Each comparison creates its own current Date, so the start and end checks may see
        // instants a few milliseconds apart.
        if (new Date().before(project.getStartTime())) {
            throw new BizRuntimeException(ErrorCode.ERR_10002, "项目未开始");
        }

        if (new Date().after(project.getEndTime())) {
            throw new BizRuntimeException(ErrorCode.ERR_10003, "项目已结束");
        }

        if (ProjectState.OFF.getCode().equals(project.getState())) {
            throw new BizRuntimeException(ErrorCode.ERR_10004, "项目已关闭");
        }
        if (ProjectState.TERMINATED.getCode().equals(project.getState())) {
            throw new BizRuntimeException(ErrorCode.ERR_10004, "项目已终止");
        }
        // Reached only when the state is neither OFF nor TERMINATED, so any remaining code other
        // than ON is reported as not on the shelf.
        if (ProjectState.ON.getCode().intValue() != project.getState().intValue()) {
            throw new BizRuntimeException(ErrorCode.ERR_10002, "项目未上架");
        }
    }

    @Override
    public Date findMoidifedDate(String projectId) {
        return projectDao.findModifiedDate(projectId);
    }

    @Override
    public ProjectEntity findSimpleProject(String projectId) {
        return projectDao.findSimple(projectId);
    }

    @Override
    public List<ProjectEntity> findAllStart() {
        return projectDao.findAllStart();
    }

    @Override
    public List<ProjectEntity> findNewModified(Date date) {
        return projectDao.findNewModified(date);
    }

    /* 根据奖品IDs，并返回具体的奖品vo列表 */
    @Override
    public List<PrizeVO> findPrizes(Project x, List<String> ids) {
        List<PrizeVO> vos = new ArrayList<PrizeVO>();
        if (x == null) {
            return vos;
        }
        // Ids go into a map so each lookup below is a hash check, and duplicate ids collapse into
        // one entry.
        Map<String, Object> idMap = new HashMap<String, Object>();
        if (ids != null && ids.size() > 0) {
            for (String id : ids) {
                idMap.put(id, id);
            }
        }

        Map<String, Prize> prizeMap = x.getPrizes();
        // An empty or null id list leaves size at 0, which means no filter and every prize is
        // returned. With ids [a, a, c], size is 2 and only prizes a and c are kept, in the order
        // the project's prize map yields them; ids with no matching prize are simply dropped.
        int size = idMap.size();
        for (Map.Entry<String, Prize> entry : prizeMap.entrySet()) {
            Prize prize = entry.getValue();
            PrizeVO vo = new PrizeVO();
            vo.setId(prize.getId());
            vo.setName(prize.getName());
            vo.setStock(prize.getStock());
            vo.setType(prize.getType());
            vo.setIcon(prize.getIcon());
            // The SpPrizeImpl and TalrevexItemPrizeImpl extras are checked independently of each
            // other.
            if (prize instanceof SpPrizeImpl) {
                vo.setIcon2(((SpPrizeImpl) prize).getIcon2());
            }
            if (prize instanceof TalrevexItemPrizeImpl) {
                vo.setDegree(((TalrevexItemPrizeImpl)prize).getDegree());
                vo.setRefId(((TalrevexItemPrizeImpl)prize).getRefId());
                vo.setRefType(((TalrevexItemPrizeImpl)prize).getRefType());
            }
            // The view object is built before the filter decision, so prizes that are filtered out
            // still have their fields read, including getStock.
            if (size == 0) {
                vos.add(vo);
            } else {
                if (idMap.get(prize.getId()) != null) {
                    vos.add(vo);
                }
            }
        }

        return vos;
    }

    /* 查询策略的选项 */
    @Override
    public List<OptionVO> findOptions(Project x, String strategyId, String optionId) {
        List<OptionVO> vos = new ArrayList<OptionVO>();
        if (x == null) {
            return vos;
        }
        // A null project, a null strategy map or an unknown strategyId each yield an empty list
        // rather than an error.
        Map<String, Strategy> strategyMap = x.getStrategy();
        if (strategyMap == null) {
            return vos;
        }
        Strategy strategy = strategyMap.get(strategyId);
        if (strategy == null) {
            return vos;
        }
        List<Option> options = strategy.getOptions();
        // Every option is converted even when only one is wanted; the optionId filter is applied
        // after the view object is built.
        for (Option option : options) {
            OptionVO vo = new OptionVO();
            vo.setId(option.getId());
            vo.setName(option.getName());
            vo.setIndex(option.getPos());
            Prize prize = option.getPrize();
            // An option without a prize still produces a view object, with the prize fields left
            // unset.
            if (prize != null) {
                vo.setPrizeId(prize.getId());
                vo.setPrizeType(prize.getType());
                vo.setIcon(prize.getIcon());
                if (prize instanceof TalrevexItemPrizeImpl) {
                    vo.setRefId(((TalrevexItemPrizeImpl)prize).getRefId());
                    vo.setRefType(((TalrevexItemPrizeImpl)prize).getRefType());
                    vo.setDegree(((TalrevexItemPrizeImpl)prize).getDegree());
                } else if (prize instanceof SpPrizeImpl) {
                    vo.setIcon2(((SpPrizeImpl)prize).getIcon2());
                }
            }

            // An empty or null optionId returns every option of the strategy; otherwise only
            // options whose id equals optionId are added, and the two conditions never both add
            // the same option.
            if (StringUtils.isEmpty(optionId)) {
                vos.add(vo);
            }
            if (StringUtils.isNotEmpty(optionId)
                    && option.getId().equals(optionId)) {
                vos.add(vo);
            }
        }
        return vos;
    }

    @Override
    public List<ProjectEntity> findByProjectIds(List<String> projectIds) {
        // An empty or null id list returns an immutable empty list without querying the DAO.
        if (CollectionUtils.isEmpty(projectIds)){
            return Collections.emptyList();
        }
        return projectDao.findByProjectIds(projectIds);
    }

}
