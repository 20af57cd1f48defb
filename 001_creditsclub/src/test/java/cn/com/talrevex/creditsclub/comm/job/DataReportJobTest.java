/*
 * Integration tests of the daily data report. DataInputService records counts in Redis,
 * DataToDbService.indexJoinData turns them into report rows, and /manager/data/detail reads those
 * rows back. The nightly step reads yesterday's keys, so the test renames today's keys to
 * yesterday's names before running it. A second test checks the limit that the detail endpoint
 * puts on the date range.
 */
package cn.com.talrevex.creditsclub.comm.job;

import cn.com.talrevex.creditsclub.comm.constants.RedisKeyFactory;
import cn.com.talrevex.creditsclub.comm.util.DateUtil;
import cn.com.talrevex.creditsclub.comm.util.RedisUtil;
import cn.com.talrevex.creditsclub.data.service.DataInputService;
import cn.com.talrevex.creditsclub.data.service.DataToDbService;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class DataReportJobTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private DataInputService dataInputService;
    @Autowired
    private DataToDbService dataToDbService;
    @Autowired
    private RedisUtil redisUtil;
    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    /**
     * Counts written today are moved to yesterday's keys, then the nightly step turns them into a report row.
     */
    @Test
    void nightlyJobTurnsYesterdaysCountsIntoReportRows() throws Exception {
        // A random project id, "p" plus 12 hex characters, keeps this run's Redis keys and report
        // rows apart from any other run.
        String pid = "p" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        // Three index visits by users 1, 2 and 2, plus one join by user 2, should give pv 3, uv 2,
        // join count 1 and join users 1.
        dataInputService.indexData(pid, 1L);
        dataInputService.indexData(pid, 2L);
        dataInputService.indexData(pid, 2L);
        dataInputService.joinData(pid, 2L);

        String today = DateUtil.getCurSpecifyDayDateStr(0);
        String yesterday = DateUtil.getCurSpecifyDayDateStr(-1);
        // the reader's key for today holds what the writer recorded today
        assertThat(redisUtil.sGet(dataInputService.getPidRedisKey(today))).contains(pid);
        // Adds the pid to yesterday's project set with a one-hour expiry, so that the nightly step
        // finds this project.
        redisUtil.sSetAndTimeOnceExpire(dataInputService.getPidRedisKey(yesterday), 3600L, pid);
        // Renames the four daily counters from today's keys to yesterday's. Redis rename fails on
        // a missing key, so each of these counters must have been written by the calls above.
        for (RedisKeyFactory k : new RedisKeyFactory[]{RedisKeyFactory.DATA002, RedisKeyFactory.DATA003,
                RedisKeyFactory.DATA006, RedisKeyFactory.DATA007}) {
            stringRedisTemplate.rename(dataInputService.getDailyRedisKey(k.toString(), pid, today),
                    dataInputService.getDailyRedisKey(k.toString(), pid, yesterday));
        }

        dataToDbService.indexJoinData();

        String range = "{\"projectId\":\"" + pid + "\",\"startDate\":\"" + yesterday + "\",\"endDate\":\"" + today
                + "\",\"pageNo\":1,\"pageSize\":10}";
        mvc.perform(post("/manager/data/detail").contentType(MediaType.APPLICATION_JSON).content(range))
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data.total").value(1))
                .andExpect(jsonPath("$.data.list[0].date").value(yesterday))
                .andExpect(jsonPath("$.data.list[0].indexPv").value(3))
                .andExpect(jsonPath("$.data.list[0].indexUv").value(2))
                .andExpect(jsonPath("$.data.list[0].joinCount").value(1))
                .andExpect(jsonPath("$.data.list[0].joinUser").value(1))
                .andExpect(jsonPath("$.data.list[0].awardGrantCount").value(0));
        // After the report runs, yesterday's counter key is gone, so the step removes the counters
        // it has consumed.
        assertThat(redisUtil.get(dataInputService.getDailyRedisKey(RedisKeyFactory.DATA002.toString(), pid, yesterday))).isNull();
    }

    @Test
    void detailRangeOver31DaysIsRefused() throws Exception {
        // The start and end dates are 32 days apart, past the 31-day limit, so the call must fail
        // with code "0000012".
        mvc.perform(post("/manager/data/detail").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"projectId\":\"p0\",\"startDate\":\"2024-01-01\",\"endDate\":\"2024-02-02\",\"pageNo\":1,\"pageSize\":10}"))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.code").value("0000012"));
    }
}
