package cn.com.talrevex.creditsclub.sdk.playway.assist;

import java.util.Date;

/**
 * 协助事项
 */
public interface AssistItem {

    /**
     * 主键id
     */
    Long getId();

    /**
     * 所属的项目id
     */
    String getProjectId();

    /**
     * 所属的用户
     */
    String getUserId();

    /**
     * 事项内容
     */
    String getItem();

    /**
     * 是否启用
     */
    Boolean getEnable();

    /**
     * 创建时间
     */
    Date getGmtCreate();

    /**
     * 最后修改时间
     */
    Date getGmtModified();
}
