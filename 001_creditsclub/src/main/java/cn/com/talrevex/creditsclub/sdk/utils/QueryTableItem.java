package cn.com.talrevex.creditsclub.sdk.utils;

/**
 * 一个QueryTable中的一行
 */
public interface QueryTableItem<T extends Field> {

    /**
     * 获取该二维表的一个字段值
     *
     * @param field 字段名
     * @return 如果字段名为"_id", 类型为Long; 如果字段名为"_score", 类型为Integer
     */
    public Object get(T field);

    /**
     * 设置该二维表的一个字段值
     *
     * @param field 字段名
     * @param val   值
     *              如果字段名为"_id", 类型必须为Long; 如果字段名为"_score", 类型必须为Integer
     */
    public void set(T field, Object val);
}
