/*
 * Checks that a rule of type 3 hands out each kind of prize directly, and that every draw leaves a
 * prize record. Four prize types are configured: type 1, type 2 backed by a real goods item, type
 * 4, and type 3 with custom Java code. Each prize gets its own rule with a single option at rate
 * 100, so every draw is certain. The draws are then checked through the user's item counts, the
 * prize records, and the order stored on the goods prize's record.
 */
package cn.com.talrevex.creditsclub.core.project.strategy.impl;

import cn.com.talrevex.creditsclub.core.controller.Activities;
import cn.com.talrevex.creditsclub.core.playways.base.dao.UserPrizeRecordDao;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectFactory;
import cn.com.talrevex.creditsclub.credits.service.BaseConfigService;
import cn.com.talrevex.creditsclub.goods.entity.ItemEntity;
import cn.com.talrevex.creditsclub.goods.service.ItemService;
import cn.com.talrevex.creditsclub.manager.param.goods.GoodsAddParam;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class DirectSendPrizeStrategyImplTest {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private ProjectFactory projectFactory;
    @Autowired
    private BaseConfigService baseConfigService;
    @Autowired
    private ItemService itemService;
    @Autowired
    private UserPrizeRecordDao userPrizeRecordDao;

    /**
     * Creates a goods item with a unique title and a stock of 10. It then updates the item to
     * status 1, so the type-2 prize can refer to it by refId.
     */
    private Long onSaleItem() {
        GoodsAddParam param = new GoodsAddParam();
        param.setTitle("rt" + System.nanoTime());
        param.setImage("i.png");
        param.setSmallImage("s.png");
        param.setType("object");
        param.setStockLimit(1);
        param.setTotalStock(10L);
        Long itemId = itemService.createItem(param);
        ItemEntity item = itemService.selectByPrimaryKey(itemId);
        item.setStatus(1);
        itemService.updateByPrimaryKey(item);
        return itemId;
    }

    /**
     * Builds a rule of type 3 whose only option has rate "100" and stock 5. For example,
     * direct("gsp") gives rule "rgsp" with option "ogsp" paying prize "gsp", so a draw of "rgsp"
     * always yields "gsp".
     */
    private static String direct(String prizeId) {
        return "{\"id\":\"r" + prizeId + "\",\"name\":\"直发\",\"type\":3,\"options\":[{\"id\":\"o" + prizeId
                + "\",\"prizeId\":\"" + prizeId + "\",\"name\":\"直发\",\"rate\":\"100\",\"stock\":5}]}";
    }

    @Test
    void eachPrizeTypeIsSentWithItsRecord() throws Exception {
        Activities activities = new Activities(mvc, projectFactory);
        JSONObject attributes = Activities.attributes();
        attributes.put("luckyBagChannelType", "1");
        attributes.put("prizes", JSON.parseArray("[{\"id\":\"gsp\",\"name\":\"道具\",\"type\":1},"
                + "{\"id\":\"gitem\",\"name\":\"实物\",\"type\":2,\"icon\":\"i.png\",\"refType\":\"object\",\"refId\":\"" + onSaleItem() + "\",\"stock\":5},"
                + "{\"id\":\"gbag\",\"name\":\"福袋\",\"type\":4},"
                + "{\"id\":\"gcus\",\"name\":\"自定义\",\"type\":3,\"code\":\"public class CustomPrize {}\"}]"));
        attributes.put("rules", JSON.parseArray("[" + direct("gsp") + "," + direct("gitem") + "," + direct("gbag") + "," + direct("gcus") + "]"));
        String pid = activities.create(attributes, Activities.CODE);
        Cookie[] user = activities.login(baseConfigService.getBaseConfig());

        // Each prize is drawn once through its own rule, "r" followed by the prize id. The result
        // must report that prize id.
        for (String prize : new String[]{"gsp", "gitem", "gbag", "gcus"}) {
            JSONObject res = activities.call(user, "/" + pid + "/game/draw.do", "rule", "r" + prize);
            assertEquals(prize, res.getJSONObject("data").getString("prizeId"), res.toJSONString());
        }
        // The single draw of "gsp" gives the user a count of 1 for that prize.
        assertEquals(1L, activities.call(user, "/" + pid + "/getUserSpList.query").getJSONObject("data").getLongValue("gsp"));
        JSONObject item = activities.call(user, "/" + pid + "/records.query").getJSONArray("data").stream()
                .map(o -> (JSONObject) o).filter(o -> "gitem".equals(o.getString("prizeId"))).findFirst().get();
        // The record of the goods prize carries an order id above zero.
        assertTrue(userPrizeRecordDao.find(item.getLong("id")).getOrderId() > 0, "goods item became an order");
        // One record per draw: four draws give four records.
        assertEquals(4, activities.call(user, "/" + pid + "/records.query").getJSONArray("data").size());
    }
}
