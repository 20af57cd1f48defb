/*
 * Read-only row of the friend relation table, linking userId to relationUserId within a project.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.data;

import java.util.Date;

/**
 * 好友关系表
 */
public interface UserRelation {

    Long getId();

    String getProjectId();

    String getUserId();

    String getRelationUserId();

    String getExtra();

    Date getGmtCreate();

    Date getGmtModified();

}
