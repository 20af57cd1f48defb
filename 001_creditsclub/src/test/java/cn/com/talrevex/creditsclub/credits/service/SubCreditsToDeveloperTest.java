package cn.com.talrevex.creditsclub.credits.service;

import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.credits.dao.AppBaseConfigDao;
import cn.com.talrevex.creditsclub.credits.dao.UserCreditsLogDao;
import cn.com.talrevex.creditsclub.credits.enums.SourceBizTypeEnum;
import cn.com.talrevex.creditsclub.credits.param.AddCreditsRequest;
import cn.com.talrevex.creditsclub.credits.param.BaseCreditsRequest;
import cn.com.talrevex.creditsclub.credits.param.SubCreditsRequest;
import cn.com.talrevex.creditsclub.order.OrderFixtures;

import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import stubs.developer.DeveloperServer;

import static cn.com.talrevex.creditsclub.order.OrderFixtures.await;
import static org.junit.jupiter.api.Assertions.assertEquals;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class SubCreditsToDeveloperTest {

    @Autowired
    private ApplicationContext ctx;
    @Autowired
    private SubCreditsToDeveloper subCreditsToDeveloper;
    @Autowired
    private AddCreditsToDeveloper addCreditsToDeveloper;
    @Autowired
    private BaseConfigService baseConfigService;
    @Autowired
    private AppBaseConfigDao appBaseConfigDao;
    @Autowired
    private UserCreditsLogDao userCreditsLogDao;

    private OrderFixtures fx;
    private DeveloperServer developer;

    @BeforeEach
    void setUp() throws Exception {
        fx = new OrderFixtures(ctx);
        developer = DeveloperServerSupport.use(baseConfigService, appBaseConfigDao);
    }

    /**
     * Each request gets its own random bizId, so two submissions in one test stay separate
     * business events; type, source id and consumer are the same for every request.
     */
    private <T extends BaseCreditsRequest> T request(T r, ConsumerEntity c, long credits) {
        r.setBizType(SourceBizTypeEnum.ACTIVITY);
        r.setConsumerId(c.getId());
        r.setCredits(credits);
        r.setBizId(UUID.randomUUID().toString());
        r.setSourceRelationId("ptest0001");
        return r;
    }

    @Test
    void spentCreditsComeOffTheDeveloperServerAndAreLogged() throws Exception {
        ConsumerEntity c = fx.consumer();
        addCreditsToDeveloper.submit(request(new AddCreditsRequest(), c, 50));
        // Waiting for the funded balance before deducting keeps the deduction from racing the add.
        await(() -> developer.credits(c.getPartnerUserId()) == 50);

        subCreditsToDeveloper.submit(request(new SubCreditsRequest(), c, 20));

        await(() -> developer.credits(c.getPartnerUserId()) == 30);
        await(() -> userCreditsLogDao.countByCondition(c.getId(), null, null, null, "-") == 1);
    }

    @Test
    void aRefusalOfTheDeveloperServerTakesNothingAndLogsNothing() throws Exception {
        ConsumerEntity c = fx.consumer();
        addCreditsToDeveloper.submit(request(new AddCreditsRequest(), c, 10));
        await(() -> developer.credits(c.getPartnerUserId()) == 10);

        // 11 is refused whichever of the two requests the developer server answers first
        subCreditsToDeveloper.submit(request(new SubCreditsRequest(), c, 11));
        subCreditsToDeveloper.submit(request(new SubCreditsRequest(), c, 4));

        // Only the 4 can succeed: 10 − 4 = 6. A single deduction row with quantity 4 shows the
        // refused 11 left no log row.
        await(() -> developer.credits(c.getPartnerUserId()) == 6);
        await(() -> userCreditsLogDao.countByCondition(c.getId(), null, null, null, "-") == 1);
        assertEquals(4L, userCreditsLogDao.selectByCondition(c.getId(), null, null, null, "-", 0, 10).get(0).getQuantity());
    }
}
