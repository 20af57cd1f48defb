/*
 * Carries one lock row between the database and the scheduling code; it holds no logic, so
 * claiming a task and checking the version happen wherever these fields are read and written.
 */
package cn.com.talrevex.creditsclub.comm.job.entity;

/**
 * 定时任务集群锁，一个taskName一行；execute 0 空闲 / 1 执行中，version 乐观锁版本号
 */
public class ScheduleClusterEntity {

    private Long id;

    private String taskName;

    /**
     * Boxed, so an unset flag reads as null rather than the 0 that means idle.
     */
    private Integer execute;

    private String executeIp;

    /**
     * Also boxed; null means no version was read, which differs from version 0.
     */
    private Integer version;

    private String createBy;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public Integer getExecute() {
        return execute;
    }

    public void setExecute(Integer execute) {
        this.execute = execute;
    }

    public String getExecuteIp() {
        return executeIp;
    }

    public void setExecuteIp(String executeIp) {
        this.executeIp = executeIp;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }
}
