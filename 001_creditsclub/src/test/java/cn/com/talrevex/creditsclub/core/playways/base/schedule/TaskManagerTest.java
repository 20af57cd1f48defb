/*
 * Checks that TaskManager lets only one machine run a named task, using KvService rows of key,
 * holder ip and expiry as claims. A key with no claim, or with one past its expiry, is taken by
 * this machine; a live claim by another ip keeps it out.
 */
package cn.com.talrevex.creditsclub.core.playways.base.schedule;

import cn.com.talrevex.creditsclub.core.playways.base.entity.KvDataEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.KvService;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class TaskManagerTest {

    @Autowired
    private TaskManager taskManager;
    @Autowired
    private KvService kvService;

    /**
     * Writes a claim directly; a negative offset dates the expiry in the past.
     */
    private void claim(String key, String ip, long expireOffset) {
        KvDataEntity data = new KvDataEntity();
        data.setStringKey(key);
        data.setStringValue(ip);
        data.setExpire(new Date(System.currentTimeMillis() + expireOffset));
        kvService.insert(data);
    }

    @Test
    void aTaskRunsOnlyOnTheMachineHoldingItsClaim() {
        // nanoTime makes each key new, so no claim exists before the first check.
        String free = "tm_" + System.nanoTime();
        assertTrue(taskManager.isTaskMachine(free));
        // The second check finds this machine's own claim and still passes.
        assertTrue(taskManager.isTaskMachine(free));

        String heldElsewhere = "tm_" + System.nanoTime();
        // Another ip holds the key for 59 more seconds.
        claim(heldElsewhere, "10.255.255.1", 59000L);
        assertFalse(taskManager.isTaskMachine(heldElsewhere));

        // an expired claim of another machine is taken over
        String expired = "tm_" + System.nanoTime();
        // The claim expired a second ago.
        claim(expired, "10.255.255.1", -1000L);
        assertTrue(taskManager.isTaskMachine(expired));
    }
}
