package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

/**
 * One row of a QueryTable, typed by the same Field type T.
 */
public interface QueryTableItem<T extends Field> {

    /**
     * 获取非预设字段值
     * @param field
     * @return
     */
    Object get(T field);

    /**
     * 设置非预设字段值
     * @param field
     * @param value
     */
    void set(T field, Object value);

}
