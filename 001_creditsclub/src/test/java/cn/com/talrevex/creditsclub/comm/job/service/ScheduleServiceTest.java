package cn.com.talrevex.creditsclub.comm.job.service;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

import static org.assertj.core.api.Assertions.assertThat;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class ScheduleServiceTest {

    @Autowired
    private ScheduleService scheduleService;

    /**
     * Callers racing for the same task (as several machines do at the cron time): one claim wins,
     * the task can be claimed again only after end().
     */
    @Test
    void onlyOneCallerClaimsTheTask() throws Exception {
        String task = "task_" + UUID.randomUUID();
        // first call creates the idle row and claims it
        assertThat(scheduleService.isInvoke(task)).isTrue();
        scheduleService.end(task);

        int callers = 8;
        ExecutorService pool = Executors.newFixedThreadPool(callers);
        CountDownLatch start = new CountDownLatch(1);
        List<Future<Boolean>> results = new ArrayList<>();
        for (int i = 0; i < callers; i++) {
            results.add(pool.submit((Callable<Boolean>) () -> {
                start.await();
                return scheduleService.isInvoke(task);
            }));
        }
        start.countDown();
        int claimed = 0;
        for (Future<Boolean> r : results) {
            claimed += r.get() ? 1 : 0;
        }
        pool.shutdown();
        assertThat(claimed).isEqualTo(1);
        // still running: nobody else gets it
        assertThat(scheduleService.isInvoke(task)).isFalse();

        scheduleService.end(task);
        assertThat(scheduleService.isInvoke(task)).isTrue();
        scheduleService.end(task);
    }
}
