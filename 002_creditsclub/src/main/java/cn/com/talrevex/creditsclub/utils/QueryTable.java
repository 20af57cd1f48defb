package cn.com.talrevex.creditsclub.utils;

import java.util.List;

/**
 * 一个持久化的二维数据表
 * _id, _score, _data, _field1..._field4
 */
public interface QueryTable<T extends Field> {

    /**
     * new一个QueryTableItem的item
     *
     * @return
     */
    public QueryTableItem<T> newItem();

    /**
     * 添加一个QueryTableItem
     *
     * @param item 未持久化的item
     */
    public void add(QueryTableItem<T> item);

    /**
     * 修改某一行的某一字段的值, 如果该行不存在则忽略
     *
     * @param id    行id
     * @param field 字段名
     * @param value 值
     * @return 如果值被修改了则返回true, 如果val无变化或该行不存在则返回false
     */
    public boolean update(long id, Field field, Object value);

    /**
     * 修改一整行的值, 如果该行不存在则忽略
     *
     * @param id   行id
     * @param item 值item
     * @return 如果值被修改了则返回true, 如果val无变化或该行不存在则返回false
     */
    public boolean update(long id, QueryTableItem<T> item);

    /**
     * 删除一行
     *
     * @param id 行id
     * @return 如果成功删除一行则返回true, 如果该行不存在则返回false
     */
    public boolean delete(long id);

    /**
     * 按一定数量自增减某列的值
     *
     * @param id    行id
     * @param field 要增减的列
     * @param delta 要增减的值
     * @return 是否操作成功
     */
    public boolean increase(long id, long field, long delta);

    // =========================== 增删改查(下面方法如果没查到匹配的结果就返回空列表) ===========================

    /**
     * 简单的查询
     * 精确匹配
     *
     * @param field 查询的字段
     * @param value 查询的值
     * @return
     */
    public List<QueryTableItem<T>> query(Field field, Object value);

    /**
     * 简单的查询
     * 精确匹配
     *
     * @param field1 查询的字段1
     * @param value1 查询的值1
     * @param field2 查询的字段2
     * @param value2 查询的值2
     * @return
     */
    public List<QueryTableItem<T>> query(Field field1, Object value1, Field field2, Object value2);

    /**
     * 简单的查询(多值)
     * 精确匹配值列表中的任一值
     *
     * @param field      查询的字段
     * @param value      查询的值列表
     * @return
     */
    public List<QueryTableItem<T>> query(Field field, List<Object> value);

    /**
     * 简单的查询(分页)
     * 精确匹配
     *
     * @param field    查询的字段
     * @param value    查询的值
     * @param pageNo   页码（从1开始）
     * @param pageSize 页容量
     * @return
     */
    public PageList<QueryTableItem<T>> pageQuery(Field field, Object value, long pageNo, long pageSize);

    /**
     * 分页模糊查询
     * 支持字符类型的like查询(例如：该字段中有/包含/含有"hello")
     * 注意：非字符类型（例如为Integer）可以调用pageQuery方法
     *
     * @param field    查询的字段（字符类型，否则使用分页普通查询接口）
     * @param value    查询的值（字符，查找字段中的值为包含/含有"hello"）
     * @param pageNo   页码
     * @param pageSize 页容量
     * @return
     */
    PageList<QueryTableItem<T>> inexplicitPageQuery(Field field, String value, long pageNo, long pageSize);


    /**
     * 分页查询(排序)
     * 精确匹配, 支持排序字段为int & long(java中的类型), 如因存储场景原因需要存储浮点型, 请先转为整型计算排序
     * 分值相等的元素的排列是无序的
     *
     * @param field    查询的字段
     * @param value    查询的字段的值
     * @param sortBy   排序依据
     * @param sortType 排序方式
     * @param pageNo   页码
     * @param pageSize 页容量
     * @return
     */
    public PageList<QueryTableItem<T>> pageQuery(Field field, Object value, Field sortBy, SortType sortType, long pageNo, long pageSize);

    /**
     * Sort direction for the sorted pageQuery. Only int or long sort values are supported, so
     * scale floats to integers first. For example, 12.34 is stored as 1234 with a factor of 100.
     * Rows with equal sort values come back in no fixed order. Check PresetField.isSortable before
     * choosing sortBy. Query methods return an empty list, not null, when nothing matches. Paged
     * queries start at pageNo 1. update and delete return false for a missing row and do not fail.
     */
    public enum SortType {
        /**
         * 降序
         */
        DESC,
        /**
         * 升序
         */
        ASC;
    }
}
