/*
 * Runs ActivityAwardService.award for each prize type against the full application and a developer
 * server obtained from DeveloperServerSupport, then polls the stored order until it reaches its
 * end status. Coupon and virtual prizes are expected to finish, and object prizes to wait in
 * toTake. An increase-credits award is expected to add credits on the developer server and write
 * one credit log. The failure tests set up a virtual prize that the developer server refuses,
 * cannot take, or answers with a page; they expect fail or unNormal with a fail type, and the
 * item's used stock back at zero.
 */
package cn.com.talrevex.creditsclub.order.service;

import cn.com.talrevex.creditsclub.consumer.entity.ConsumerEntity;
import cn.com.talrevex.creditsclub.credits.dao.AppBaseConfigDao;
import cn.com.talrevex.creditsclub.credits.dao.UserCreditsLogDao;
import cn.com.talrevex.creditsclub.credits.entity.AppBaseConfigEntity;
import cn.com.talrevex.creditsclub.credits.entity.UserCreditsLogEntity;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;
import cn.com.talrevex.creditsclub.credits.service.DeveloperServerSupport;
import cn.com.talrevex.creditsclub.goods.dao.ItemCouponDao;
import cn.com.talrevex.creditsclub.goods.entity.ItemCouponEntity;
import cn.com.talrevex.creditsclub.goods.service.ItemSkuService;
import cn.com.talrevex.creditsclub.goods.service.ItemSkuStockService;
import cn.com.talrevex.creditsclub.order.OrderFixtures;
import cn.com.talrevex.creditsclub.order.pramas.ActivityAwardParams;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.context.ApplicationContext;

import stubs.developer.DeveloperServer;

import static cn.com.talrevex.creditsclub.order.OrderFixtures.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class ActivityAwardServiceTest {

    @Autowired
    private ApplicationContext ctx;
    @Autowired
    private ActivityAwardService activityAwardService;
    @Autowired
    private BaseConfigService baseConfigService;
    @Autowired
    private AppBaseConfigDao appBaseConfigDao;
    @Autowired
    private ItemCouponDao itemCouponDao;
    @Autowired
    private UserCreditsLogDao userCreditsLogDao;
    @Autowired
    private ItemSkuService itemSkuService;
    @Autowired
    private ItemSkuStockService itemSkuStockService;
    /**
     * This is the random port the app was started on; one test points the virtual recharge URL at
     * this same server.
     */
    @LocalServerPort
    private int port;

    private OrderFixtures fx;
    private DeveloperServer developer;

    @BeforeEach
    void setUp() throws Exception {
        fx = new OrderFixtures(ctx);
        // use runs before every test, so a test that later calls down or rewrites the charge URL
        // changes the base config only after it. The returned server is queried for credits in the
        // increase-credits test.
        developer = DeveloperServerSupport.use(baseConfigService, appBaseConfigDao);
    }

    @Test
    void couponPrizeFinishesWithTheIssuedCode() throws Exception {
        ConsumerEntity c = fx.consumer();
        // A new code per run ensures that the coupon row found through the order's couponId can
        // only be the one made for this test.
        String code = "C" + System.nanoTime();
        Long orderId = activityAwardService.award(fx.award(c, "coupon", fx.couponCodeItem(code)));

        await(() -> "finish".equals(fx.reload(orderId).getStatus()));
        ItemCouponEntity coupon = itemCouponDao.selectByPrimaryKey(fx.reload(orderId).getCouponId());
        assertEquals(code, coupon.getCode());
        // Status 1 is the coupon status the test expects once the order is finished.
        assertEquals(1, coupon.getStatus());
    }

    @Test
    void objectPrizeWaitsForTheUserToTakeIt() throws Exception {
        ConsumerEntity c = fx.consumer();
        Long orderId = activityAwardService.award(fx.award(c, "object", fx.item("object", null, null, 5)));

        await(() -> "toTake".equals(fx.reload(orderId).getStatus()));
        assertEquals(c.getPartnerUserId(), fx.reload(orderId).getPartnerUserId());
    }

    @Test
    void virtualPrizeIsRechargedOnTheDeveloperServer() throws Exception {
        ConsumerEntity c = fx.consumer();
        Long orderId = activityAwardService.award(fx.award(c, "virtual", fx.item("virtual", null, "phone-10", 5)));

        await(() -> "finish".equals(fx.reload(orderId).getStatus()));
        assertNotNull(fx.reload(orderId).getDeveloperNo());
    }

    @Test
    void virtualPrizeRefusedByTheDeveloperServerFailsAndGivesTheStockBack() throws Exception {
        ConsumerEntity c = fx.consumer();
        // no merchant coding: the developer server has nothing to recharge and refuses
        Long itemId = fx.item("virtual", null, null, 5);
        Long orderId = activityAwardService.award(fx.award(c, "virtual", itemId));

        await(() -> "fail".equals(fx.reload(orderId).getStatus()));
        // A refusal by the developer server is expected as fail with fail type 3, while the down
        // server in the next test gives unNormal with fail type 2.
        assertEquals(3, fx.reload(orderId).getFailType());
        // The stock is checked on the item's first SKU. usedStock returning to 0 shows that the
        // stock taken by the award was given back after the failure.
        Long stockId = itemSkuService.listByItemId(itemId).get(0).getStockId();
        await(() -> itemSkuStockService.selectByPrimaryKey(stockId).getUsedStock() == 0L);
    }

    @Test
    void virtualPrizeWithTheDeveloperServerDownBecomesAbnormalAndGivesTheStockBack() throws Exception {
        ConsumerEntity c = fx.consumer();
        Long itemId = fx.item("virtual", null, "phone-10", 5);
        // down is called after the item is made and before award, so only the award runs under the
        // configuration that down sets.
        DeveloperServerSupport.down(baseConfigService, appBaseConfigDao);
        Long orderId = activityAwardService.award(fx.award(c, "virtual", itemId));

        await(() -> "unNormal".equals(fx.reload(orderId).getStatus()));
        assertEquals(2, fx.reload(orderId).getFailType());
        Long stockId = itemSkuService.listByItemId(itemId).get(0).getStockId();
        await(() -> itemSkuStockService.selectByPrimaryKey(stockId).getUsedStock() == 0L);
    }

    @Test
    void virtualPrizeAnsweredWithAPageFailsAndGivesTheStockBack() throws Exception {
        ConsumerEntity c = fx.consumer();
        Long itemId = fx.item("virtual", null, "phone-10", 5);
        // Only the id and the recharge URL are set. The URL is this app's own index.html on the
        // random port, so the recharge call gets a page back instead of a developer server answer.
        AppBaseConfigEntity urls = new AppBaseConfigEntity();
        urls.setId(baseConfigService.getBaseConfig().getId());
        urls.setVirtualChargeUrl("http://127.0.0.1:" + port + "/index.html");
        appBaseConfigDao.update(urls);
        Long orderId = activityAwardService.award(fx.award(c, "virtual", itemId));

        await(() -> "fail".equals(fx.reload(orderId).getStatus()));
        assertEquals(3, fx.reload(orderId).getFailType());
        Long stockId = itemSkuService.listByItemId(itemId).get(0).getStockId();
        await(() -> itemSkuStockService.selectByPrimaryKey(stockId).getUsedStock() == 0L);
    }

    @Test
    void increaseCreditsAreAddedOnTheDeveloperServerAndLogged() throws Exception {
        ConsumerEntity c = fx.consumer();
        ActivityAwardParams p = fx.award(c, "increase-credits", null);
        p.setDegree("30");
        // For increase-credits, award returns 0 instead of an order id, so the test follows the
        // developer server's credits and the credit log instead of an order.
        assertEquals(0L, activityAwardService.award(p));

        await(() -> developer.credits(c.getPartnerUserId()) == 30);
        // The "+" count is awaited at exactly 1, so a single added-credits log exists before its
        // quantity and relation id are read.
        await(() -> userCreditsLogDao.countByCondition(c.getId(), null, null, null, "+") == 1);
        List<UserCreditsLogEntity> logs = userCreditsLogDao.selectByCondition(c.getId(), null, null, null, null, 0, 10);
        assertEquals(30L, logs.get(0).getQuantity());
        assertEquals("ptest0001", logs.get(0).getRelationId());
    }
}
