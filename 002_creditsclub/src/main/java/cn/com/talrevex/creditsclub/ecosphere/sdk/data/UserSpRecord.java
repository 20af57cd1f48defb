package cn.com.talrevex.creditsclub.ecosphere.sdk.data;

import java.util.Date;

/**
 * 用户积分变更记录
 */
public interface UserSpRecord {

    /**
     * Read-only record of a single points change; quantity is a Long.
     */
    Long getId();

    String getProjectId();

    String getPlaywayId();

    String getActionId();

    /**
     * 用户ID
     *
     * @return 用户ID
     */
    String getUserId();

    /**
     * 积分ID
     *
     * @return 积分ID
     */
    String getSpId();

    /**
     * 变更类型
     */
    String getChangedType();

    /**
     * 数量
     *
     * @return 数量
     */
    Long getQuantity();

    /**
     * 创建时间
     *
     * @return 创建时间
     */
    Date getGmtCreate();

    Date getGmtModified();
}
