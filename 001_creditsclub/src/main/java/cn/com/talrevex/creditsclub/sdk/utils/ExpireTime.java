/*
 * An immutable absolute expiry moment. Because the constructor is private, the static of(Date) is
 * the way to create one.
 */
package cn.com.talrevex.creditsclub.sdk.utils;

import java.util.Date;

/**
 * KeyValueApi 中 key 的过期时间
 */
public class ExpireTime {

    private final Date date;

    private ExpireTime(Date date) {
        this.date = date;
    }

    /** 在指定时间过期 */
    public static ExpireTime of(Date date) {
        return new ExpireTime(date);
    }

    public Date getDate() {
        return date;
    }
}
