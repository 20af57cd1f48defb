/*
 * Mutable holder for one key-value row with a string slot and a numeric slot, so one table shape
 * can carry either kind of value under a key. The class stores fields and enforces nothing, so the
 * code that reads a row decides whether it is still live against expire.
 */
package cn.com.talrevex.creditsclub.core.playways.base.entity;

import java.util.Date;

/**
 * 键值数据(t_kv_data)：计数、锁与任务选主；expire 之后视为不存在
 */
public class KvDataEntity {

    private Long id;
    private String stringKey;
    private String stringValue;
    /**
     * Boxed Long, so null means no numeric value was set, which is distinct from zero.
     */
    private Long intValue;
    /**
     * Nothing here compares this with the current time, and a null value is possible; readers must
     * decide how to treat it.
     */
    private Date expire;
    private Date gmtCreate;
    private Date gmtModified;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStringKey() {
        return stringKey;
    }

    public void setStringKey(String stringKey) {
        this.stringKey = stringKey;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public Long getIntValue() {
        return intValue;
    }

    public void setIntValue(Long intValue) {
        this.intValue = intValue;
    }

    public Date getExpire() {
        return expire;
    }

    public void setExpire(Date expire) {
        this.expire = expire;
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
