/*
 * Lifecycle states of a project, each paired with a numeric code from 0 to 3 and a description.
 */
package cn.com.talrevex.creditsclub.core.project;

public enum ProjectState {

    CREATED(0, "已创建"),
    ON(1, "上架中"),
    OFF(2, "已下架"),
    TERMINATED(3, "已终止");

    private Integer code;
    private String desc;

    ProjectState(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Linear scan over the values that returns null for a null or unknown code, so ofCode(2) gives
     * OFF and ofCode(7) gives null.
     */
    public static ProjectState ofCode(Integer code) {
        if (code == null) {
            return null;
        }

        for (ProjectState state : ProjectState.values()) {
            if (state.code.equals(code)) {
                return state;
            }
        }

        return null;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

}
