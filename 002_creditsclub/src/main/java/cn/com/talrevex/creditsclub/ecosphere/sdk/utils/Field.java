/*
 * Maps each Field implementation, through getField, onto one of nine preset columns; each preset
 * carries an id from 1 to 9 and a sortable flag, false only for DATA.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

public interface Field {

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

        PresetField(int id, boolean sortable) {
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


    PresetField getField();

}
