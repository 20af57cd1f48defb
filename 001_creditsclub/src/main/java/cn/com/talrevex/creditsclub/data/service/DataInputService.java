/*
 * Records home-page visits and participation events for a project in Redis. Each call bumps a
 * per-day counter and a cumulative counter, and adds the consumer id to a per-day and a cumulative
 * HyperLogLog for unique users. indexData also adds the project id to a per-date set, which the
 * report job reads to find the projects active that day. The key builders here are shared with
 * DataToDbServiceImpl, which reads the same keys for the previous day, so both sides build keys
 * identically.
 */
package cn.com.talrevex.creditsclub.data.service;

import cn.com.talrevex.creditsclub.comm.constants.RedisKeyFactory;
import cn.com.talrevex.creditsclub.comm.util.DateUtil;
import cn.com.talrevex.creditsclub.comm.util.RedisUtil;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DataInputService {

    @Resource
    private RedisUtil redisUtil;

    /**
     * 首页-Pv(总)，首页-Uv(总)，pid-当天日期，pv总，uv总
     */
    public void indexData(String projectId, long consumerId) {
        String curDate = DateUtil.getCurDateStr();
        // 记录数据日期与项目号关系 (a set, kept two days so the next night's job still finds it)
        redisUtil.sSetAndTimeOnceExpire(getPidRedisKey(curDate), 2 * 24 * 3600L, projectId);
        // 首页-当日Pv
        redisUtil.incr(getDailyRedisKey(RedisKeyFactory.DATA002.toString(), projectId, curDate), 1L);
        // 首页-当日Uv
        redisUtil.hllAdd(getDailyRedisKey(RedisKeyFactory.DATA003.toString(), projectId, curDate), consumerId);
        // 首页-PV(总)
        redisUtil.incr(getAllRedisKey(RedisKeyFactory.DATA004.toString(), projectId), 1L);
        // 首页-UV(总)
        redisUtil.hllAdd(getAllRedisKey(RedisKeyFactory.DATA005.toString(), projectId), consumerId);
    }

    /**
     * 参与数据，参与次数量(总)，参与人数量(总)
     */
    public void joinData(String projectId, long consumerId) {
        // joinData does not add the project to the per-date set, so a project that only has
        // participation and no home-page visit on a day is left out of that day's report.
        String curDate = DateUtil.getCurDateStr();
        // 参与次数量(总) -当日
        redisUtil.incr(getDailyRedisKey(RedisKeyFactory.DATA006.toString(), projectId, curDate), 1L);
        // 参与人数量(总) -当日
        redisUtil.hllAdd(getDailyRedisKey(RedisKeyFactory.DATA007.toString(), projectId, curDate), consumerId);
        // 参与次数量(总)
        redisUtil.incr(getAllRedisKey(RedisKeyFactory.DATA008.toString(), projectId), 1L);
        // 参与人数量(总)
        redisUtil.hllAdd(getAllRedisKey(RedisKeyFactory.DATA009.toString(), projectId), consumerId);
    }

    /**
     * pid-当天日期的key
     * @param date
     * @return
     */
    public String getPidRedisKey(String date) {
        return RedisKeyFactory.DATA001 + date;
    }

    /**
     * 每天统计数据
     */
    public String getDailyRedisKey(String keyPrefix, String projectId, String date) {
        // For project "p1" and date string d, the key is the prefix followed by "p1_" and then d.
        // The date text comes from DateUtil, and the read side must use the same format.
        return keyPrefix + projectId + "_" + date;
    }

    /**
     * 全部统计数据
     */
    public String getAllRedisKey(String keyPrefix, String projectId) {
        // Cumulative keys carry "_all" in place of a date, so deleting the daily keys leaves them
        // untouched.
        return keyPrefix + projectId + "_all";
    }
}
