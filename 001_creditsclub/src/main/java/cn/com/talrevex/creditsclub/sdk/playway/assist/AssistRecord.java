package cn.com.talrevex.creditsclub.sdk.playway.assist;

import java.util.Date;

/**
 * 协助事项记录
 */
public interface AssistRecord {


    /**
     * 主键id
     */
    Long getId();

    /**
     * 所属的协助事项id
     */
    Long getAssistItemId();

    /**
     * 执行人
     */
    String getAssistUserId();

    /**
     * 创建时间
     */
    Date getGmtCreate();

    /**
     * 最后修改时间
     */
    Date getGmtModified();

    /**
     * 所属的项目id
     */
    String getProjectId();

    /**
     * 扩展信息
     */
    String getExtra();
}
