/*
 * One credits log entry as shown in a list: the user, the amount changed, a description, and the
 * id and name of the activity.
 */
package cn.com.talrevex.creditsclub.manager.vo.credits;

/**
 * 积分流水列表项
 */
public class CreditsLogVo {

    /** 用户partnerUserId */
    private String userId;

    /** 变动积分数 */
    private Long change;

    /**
     * Plain text description of the change.
     */
    private String desc;

    private String actId;

    /**
     * Carried next to actId, so a list row can show the activity name as well as its id.
     */
    private String actName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getChange() {
        return change;
    }

    public void setChange(Long change) {
        this.change = change;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }
}
