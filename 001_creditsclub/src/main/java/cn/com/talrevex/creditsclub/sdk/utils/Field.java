/*
 * Lets custom columns map onto a fixed set of preset fields.
 */
package cn.com.talrevex.creditsclub.sdk.utils;

/**
 * 自定义数据结构的字段
 */
public interface Field {

    /**
     * 获取预定字段信息
     */
    PresetField getField();

    /**
     * Each constant has a numeric id from 1 to 9 in declaration order and a sortable flag; DATA is
     * the only constant marked not sortable.
     */
    enum PresetField {
        ID(1, true),
        SCORE(2, true),
        DATA(3, false),
        EXT1(4, true),
        EXT2(5, true),
        EXT3(6, true),
        EXT4(7, true),
        GMT_CREATE(8, true),
        GMT_MODIFIED(9, true);
        private int id;
        private boolean sortable;

        private PresetField(int id, boolean sortable) {
            this.id = id;
            this.sortable = sortable;
        }

        public int getId() {
            return id;
        }

        public boolean isSortable() {
            return sortable;
        }
    }
}
