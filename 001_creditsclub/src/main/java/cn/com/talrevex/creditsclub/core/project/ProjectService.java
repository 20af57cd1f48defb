/*
 * Looks up project data: single projects in full or simple form, every started project, projects
 * changed after a given time, and several projects by id. It also returns a project's modified
 * date and its prize and option views. canAccess takes a project, optionally with the current
 * request, and returns nothing.
 */
package cn.com.talrevex.creditsclub.core.project;

import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.core.vo.OptionVO;
import cn.com.talrevex.creditsclub.core.vo.PrizeVO;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface ProjectService {

    /**
     * 查询工程
     *
     * @param projectId 工程id
     */
    @SuppressWarnings("unchecked")
    ProjectEntity findProject(String projectId);

    /**
     * 查询工程,简单工程数据
     *
     * @param projectId 工程id
     */
    @SuppressWarnings("unchecked")
    ProjectEntity findSimpleProject(String projectId);

    /**
     * @return 所有启动的工程
     */
    List<ProjectEntity> findAllStart();

    /**
     * @param modifiedAfter 查询上次查询之后修改过的新数据
     * @return 修改过的工程
     */
    List<ProjectEntity> findNewModified(Date modifiedAfter);

    /**
     * @param projectId 工程id
     * @return 查询工程的最后修改时间
     */
    Date findMoidifedDate(String projectId);

    /**
     * 查询工程的奖项
     */
    List<PrizeVO> findPrizes(Project project, List<String> prizeIds);

    /**
     * 查询可选项
     */
    List<OptionVO> findOptions(Project project, String playwayId, String actionId);

    void canAccess(ProjectEntity project);

    void canAccess(ProjectEntity project, HttpServletRequest request);

    List<ProjectEntity> findByProjectIds(List<String> projectIds);
}
