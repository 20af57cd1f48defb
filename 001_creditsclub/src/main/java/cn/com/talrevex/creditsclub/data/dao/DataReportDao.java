package cn.com.talrevex.creditsclub.data.dao;

import cn.com.talrevex.creditsclub.data.entity.DataReportEntity;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface DataReportDao {

    /**
     * 保存对象
     *
     * @param entity
     * @return
     */
    int save(DataReportEntity entity);

    /**
     * 批量保存
     *
     * @param list
     * @return
     */
    int batchSave(@Param("list") List<DataReportEntity> list);

    /**
     * 根据ID删除数据
     *
     * @param id
     * @return
     */
    int deleteById(@Param("id") Long id);

    /**
     * 根据ID批量删除数据
     *
     * @param ids
     * @return
     */
    int deleteBatchByIds(@Param("ids") Collection<Long> ids);

    /**
     * 根据ID更新数据
     *
     * @param entity
     * @return
     */
    int updateById(DataReportEntity entity);

    /**
     * 根据ID获取对象
     *
     * @param id
     * @return
     */
    DataReportEntity getById(@Param("id") Long id);

    /**
     * 根据ID获取对象集合
     *
     * @param ids
     * @return
     */
    List<DataReportEntity> listByIds(@Param("ids") Collection<Long> ids);

    /**
     * Pages one project's rows between startDate and endDate; offset is the number of rows
     * skipped, so page 3 of size 20 uses offset 40.
     */
    List<DataReportEntity> listByDate(@Param("projectId") String projectId, @Param("startDate") Date startDate,
                                      @Param("endDate") Date endDate, @Param("offset") Integer offset, @Param("pageSize") Integer pageSize);

    /**
     * Same filters as listByDate but without paging, giving the total row count for working out
     * the number of pages.
     */
    int countByDate(@Param("projectId") String projectId, @Param("startDate") Date startDate,
                    @Param("endDate") Date endDate);

    /**
     * 统计项目的奖励发放量
     *
     * @param projectId
     * @param startDate
     * @param endDate
     * @return
     */
    int countAwardGrantByProjectId(@Param("projectId") String projectId, @Param("startDate") Date startDate,
                                   @Param("endDate") Date endDate);
}
