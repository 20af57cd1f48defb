/*
 * A mutable bean for one row of a general-purpose table. Each row is keyed by a project and a
 * group and holds a numeric score, a free string payload and four spare string columns, along with
 * creation and modification times. The setters keep the references they are given, so Date values
 * are shared with callers.
 */
package cn.com.talrevex.creditsclub.core.playways.invite.entity;

import java.util.Date;

/**
 * 通用表格(t_query_table)的一行，按projectId和groupId分组
 */
public class QueryTableEntity {

    private Long id;
    private String projectId;
    private String groupId;
    /**
     * Boxed Long, so a row without a score reads back as null rather than zero; callers that unbox
     * must check first.
     */
    private Long score;
    private String stringData;
    /**
     * ext1 to ext4 have no meaning fixed by this class; what each holds is decided by the code
     * that reads and writes the row.
     */
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    /**
     * Set by the caller; nothing in this class fills in either time.
     */
    private Date gmtCreate;
    private Date gmtModified;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Long getScore() {
        return score;
    }

    public void setScore(Long score) {
        this.score = score;
    }

    public String getStringData() {
        return stringData;
    }

    public void setStringData(String stringData) {
        this.stringData = stringData;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getExt4() {
        return ext4;
    }

    public void setExt4(String ext4) {
        this.ext4 = ext4;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }
}
