/*
 * Declares a typed record table whose rows are addressed by long ids. A new row is obtained from
 * newItem, filled with set and only then passed to add; updates either change one field or
 * overwrite the whole row by id, and increase adds a delta to one row. Reads come back as full
 * lists for one or two conditions or a random sample, or as PageList pages that can be fuzzy or
 * sorted.
 */
package cn.com.talrevex.creditsclub.sdk.utils;

import java.util.List;

/**
 * 随机返回满足条件若干条记录
 */
public interface QueryTable<T extends Field> {

    /**
     * Order used by the sorted pageQuery overload, applied to its sortField.
     */
    enum SortType {
        DESC,
        ASC
    }

    /**
     * 新增数据操作
     * 调用newItem获取QueryTableItem<T>对象
     * 然后调用set方法设置
     * @return
     */
    QueryTableItem<T> newItem();

    /**
     * 新增数据操作
     * 调用newItem获取QueryTableItem<T>对象
     * 然后调用set方法设置
     */
    void add(QueryTableItem<T> item);

    /**
     * 调用set方法后调用update方法决定如何更新数据
     */
    boolean update(long id, Field field, Object target);


    /**
     * 这个方法直接用item对ID对应的数据进行覆盖
     * 这个方法是为了更新扩展字段
     * @param id
     * @param item
     * @return
     */
    boolean update(long id, QueryTableItem<T> item);


    /**
     * 删除
     */
    boolean delete(long id);

    /**
     * 对某条数据某个字段进行自增
     * 增加后，对比limit，如果大于limit返回false
     */
    boolean increase(long id, long delta, long limit);


    /**
     * 查询记录，不分页
     */
    List<QueryTableItem<T>> query(Field field, Object value);


    List<QueryTableItem<T>> query(Field field1, Object value1, Field field2, Object value2);


    /**
     * 第二个参数长度>=查询返回个数
     * 单条记录随机中签，添加并发机制
     */
    List<QueryTableItem<T>> query(Field field, List<Object> sample);


    /**
     * 分页查询
     */
    PageList<QueryTableItem<T>> pageQuery(Field field, Object value, long startNumber, long pageSize);


    /**
     * 分页模糊查询
     * only with string field type
     */
    PageList<QueryTableItem<T>> inexplicitPageQuery(Field field, String value, long startNumber, long pageSize);


    /**
     * 分页查询
     */
    PageList<QueryTableItem<T>> pageQuery(Field conditionField, Object conditionValue,
                                                 Field sortField, SortType sortType, long startNumber, long pageSize);



}
