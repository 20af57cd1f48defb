/*
 * Names a project and the state code to move it to. state is boxed, so an absent state stays null.
 */
package cn.com.talrevex.creditsclub.manager.param.activity;

/**
 * 项目状态变更参数
 */
public class SimpleProjectParam {

    private String projectId;
    /** ProjectState code */
    private Integer state;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
