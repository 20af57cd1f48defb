package cn.com.talrevex.creditsclub.ecosphere.sdk.data;

/**
 * Read-only view of a credits ticket record; it only has getters, so its values are filled in
 * elsewhere.
 */
public interface CreditsRecord {

    String getTicketNum();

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
     * 门票数量
     *
     * @return 数量
     */
    Long getQuantity();

    /**
     * 门票状态
     *
     * @return 门票状态
     */
    Integer getState();

    /**
     * 是否使用过
     *
     * @return true已使用 false：未使用
     */
    Boolean getUsed();

    /**
     * 使用用户参与活动记录
     *
     * @return 参与活动记录id
     */
    Long getUseSideRecordId();

    /**
     * 业务ID
     *
     * @return 业务ID
     */
    String getBizId();

    /**
     * 门票信息
     *
     * @return 门票信息
     */
    String getExtra();
}
