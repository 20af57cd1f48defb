package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.core.playways.invite.entity.QueryTableEntity;
import cn.com.talrevex.wolf.entity.Pair;

import java.util.List;

/**
 * 可用于查询的存储。
 *
 */
public interface QueryTableService {

    /**
     * 插入一条数据
     *
     * @param queryTableEntity 存入的数据信息
     */
    void add(QueryTableEntity queryTableEntity);

    /**
     * 根据ID 更新一条记录
     *
     * @param projectId   项目ID
     * @param tableName   表名称
     * @param id          记录ID
     * @param dataEntity 修改的内容
     * @return true 修改成功，false 修改失败
     */
    boolean updateById(String projectId, String tableName, long id, QueryTableEntity dataEntity);

    /**
     * 根据ID删除一条记录
     *
     * @param projectId 项目ID
     * @param tableName 表名称
     * @param id        记录ID
     * @return true 删除成功，false 删除失败
     */
    boolean deleteById(String projectId, String tableName, long id);

    /**
     * 原子自增
     *
     * @param projectId  项目ID
     * @param tableName  表名称
     * @param id         记录ID
     * @param fieldIndex 字段范围：10-99
     * @param value      增加的结果
     * @return true 修改成功，false 修改失败
     */
    boolean increase(String projectId, String tableName, long id, long fieldIndex, long value);

    /**
     * 查询
     *
     * @param projectId  项目ID
     * @param table      查询表名
     * @param conditions 查询参数列表，顺序：<列编号，列值>
     * @param pageSize   返回条数
     * @param offset     指定查询的第n条
     * @param limit      限制查询条数（-1表示全部）
     * @return 查询到的数据
     */
    List<QueryTableEntity> query(String projectId, String table, List<Pair<Integer, Object>> conditions, int pageSize, int offset,
                                 long limit, long after);

    /**
     * 批量查询
     *
     * @param projectId  项目ID
     * @param table      查询表名
     * @param columnNo   查询列编号（该列必须为索引列）
     * @param columnVals 查询列值列表
     * @return 查询到的数据列表
     */
    List<QueryTableEntity> batchQuery(String projectId, String table, int columnNo, List<Object> columnVals);

    /**
     * 条件统计
     *
     * @param projectId  项目ID
     * @param table      查询表名
     * @param conditions 查询条件 顺序：<列编号，列值>
     */
    long count(String projectId, String table, List<Pair<Integer, Object>> conditions);


    /**
     * 非精确查询
     *
     * @param projectId  项目ID
     * @param table      查询表名
     * @param conditions 查询参数列表，顺序：<列编号，列值>,必填字段中必须包含一个全文检索字段：例如<1, *xxx*>
     * @param pageSize   返回条数
     * @param offset     指定查询的第n条
     * @param limit      限制查询条数（-1表示全部）
     * @return 查询到的数据
     */
    List<QueryTableEntity> inexplicitQuery(String projectId, String table, List<Pair<Integer, Object>> conditions, int pageSize, int offset,
                                 long limit, long after);

    /**
     * 非精确统计
     *
     * @param projectId  项目ID
     * @param table      查询表名
     * @param conditions 查询条件 顺序：<列编号，列值>
     */
    long inexplicitCount(String projectId, String table, List<Pair<Integer, Object>> conditions);
}
