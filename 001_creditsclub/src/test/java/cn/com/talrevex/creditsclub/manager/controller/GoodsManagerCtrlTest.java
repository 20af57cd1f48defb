/*
 * Covers the goods-management endpoints under /manager/goods/: creating items of each type,
 * editing stock, putting items on and off sale, deleting, listing, detail, and coupon-code batches
 * with their uploaded codes. Items are created through createItem with a unique title and checked
 * both in the reply and through the item, SKU and stock services. The coupon tests download the
 * code template with getCouponModelFile and upload those same bytes to upCouponCode, so the codes
 * uploaded are the template's four rows.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.goods.dao.SkuPreStockDao;
import cn.com.talrevex.creditsclub.goods.entity.ItemEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemSkuEntity;
import cn.com.talrevex.creditsclub.goods.entity.SkuPreStockEntity;
import cn.com.talrevex.creditsclub.goods.service.ItemService;
import cn.com.talrevex.creditsclub.goods.service.ItemSkuService;
import cn.com.talrevex.creditsclub.goods.service.ItemSkuStockService;
import cn.hutool.poi.excel.ExcelUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class GoodsManagerCtrlTest {

    /**
     * Prefix for every path the helpers build.
     */
    private static final String BASE = "/manager/goods/";

    @Autowired
    private MockMvc mvc;
    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private ItemService itemService;
    @Autowired
    private ItemSkuService itemSkuService;
    @Autowired
    private ItemSkuStockService itemSkuStockService;
    @Autowired
    private SkuPreStockDao skuPreStockDao;

    /**
     * Appends System.nanoTime so titles differ between items, letting list tests filter by title
     * without matching other data.
     */
    private static String title(String prefix) {
        return prefix + System.nanoTime();
    }

    /**
     * Sends a GET whose params alternate name and value. Each value goes through String.valueOf,
     * so ids and numbers can be passed as they are; each name must be a String or the cast throws.
     */
    private JSONObject call(String path, Object... params) throws Exception {
        var req = get(BASE + path);
        for (int i = 0; i < params.length; i += 2) {
            req.param((String) params[i], String.valueOf(params[i + 1]));
        }
        return JSON.parseObject(mvc.perform(req).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    private JSONObject postJson(String path, String body) throws Exception {
        return JSON.parseObject(mvc.perform(post(BASE + path).contentType(MediaType.APPLICATION_JSON).content(body))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * extraJson is pasted after smallImage without a leading comma and holds the type and stock
     * fields. The call must report success, and the new item id in data is returned.
     */
    private Long create(String extraJson) throws Exception {
        JSONObject res = postJson("createItem", "{\"title\":\"" + title("g") + "\",\"image\":\"i.png\",\"smallImage\":\"s.png\"," + extraJson + "}");
        assertTrue(res.getBooleanValue("success"), res.toJSONString());
        return res.getLong("data");
    }

    /**
     * Returns the id of the first SKU listed for the item; the tests work only with that SKU.
     */
    private Long skuOf(Long itemId) {
        return itemSkuService.listByItemId(itemId).get(0).getId();
    }

    /**
     * Creates a coupon batch on the item's first SKU with a fixed time window and returns the
     * batch id from data.
     */
    private Long couponCodeBatch(Long itemId) throws Exception {
        return call("createItemBatch", "itemId", itemId, "skuId", skuOf(itemId),
                "batchStartTime", "2020-01-01 00:00:00", "batchEndTime", "2099-01-01 00:00:00").getLong("data");
    }

    /**
     * Downloads the template workbook as raw bytes; the upload tests send these bytes back as the
     * code file.
     */
    private byte[] template() throws Exception {
        return mvc.perform(get(BASE + "getCouponModelFile")).andReturn().getResponse().getContentAsByteArray();
    }

    @Test
    void createItemForEachTypeAndRefusesLongMerchantCode() throws Exception {
        // Each call must succeed, so every type and subtype listed here is accepted. The object
        // item's totalStock of 10 lands on its SKU's stock row.
        Long object = create("\"type\":\"object\",\"stockLimit\":1,\"totalStock\":10");
        create("\"type\":\"virtual\",\"stockLimit\":0,\"merchantCoding\":\"VC-01\"");
        create("\"type\":\"coupon\",\"subType\":\"link\",\"stockLimit\":1,\"totalStock\":5,\"codeOrUrl\":\"https://c.test/x\","
                + "\"startTime\":\"2020-01-01 00:00:00\",\"endTime\":\"2099-01-01 00:00:00\"");
        create("\"type\":\"coupon\",\"subType\":\"repeat_coupon\",\"stockLimit\":1,\"totalStock\":5,\"codeOrUrl\":\"RC-01\","
                + "\"startTime\":\"2020-01-01 00:00:00\",\"endTime\":\"2099-01-01 00:00:00\"");
        Long codes = create("\"type\":\"coupon\",\"subType\":\"coupon_code\",\"stockLimit\":0,\"totalStock\":9");

        ItemSkuEntity sku = itemSkuService.listByItemId(object).get(0);
        assertEquals(10L, itemSkuStockService.selectByPrimaryKey(sku.getStockId()).getTotalStock());
        // coupon-code items start limited with no stock
        ItemEntity codeItem = itemService.selectByPrimaryKey(codes);
        // Although sent with stockLimit 0 and totalStock 9, the coupon_code item is stored with
        // stockLimit 1 and stock 0.
        assertEquals(1, codeItem.getStockLimit());
        assertEquals(0L, itemSkuStockService.findBySkuId(skuOf(codes)).getTotalStock());

        // A merchantCoding of 36 characters is refused with the over-length message.
        JSONObject refused = postJson("createItem", "{\"title\":\"" + title("g") + "\",\"image\":\"i\",\"smallImage\":\"s\","
                + "\"type\":\"virtual\",\"stockLimit\":0,\"merchantCoding\":\"" + "m".repeat(36) + "\"}");
        assertFalse(refused.getBooleanValue("success"));
        assertEquals("虚拟商品标识符超长", refused.getString("message"));
    }

    @Test
    void editItemSetsStockWithinBounds() throws Exception {
        Long itemId = create("\"type\":\"object\",\"stockLimit\":1,\"totalStock\":10");
        Long skuId = skuOf(itemId);
        String body = "{\"itemId\":" + itemId + ",\"skuId\":" + skuId + ",\"title\":\"edited\",\"image\":\"i\",\"smallImage\":\"s\","
                + "\"stockLimit\":1,\"totalStock\":%d}";
        // Raising the total from 10 to 20 succeeds, and the title change is saved in the same
        // call.
        assertTrue(postJson("editItem", String.format(body, 20)).getBooleanValue("success"));
        assertEquals(20L, itemSkuStockService.findBySkuId(skuId).getTotalStock());
        assertEquals("edited", itemService.selectByPrimaryKey(itemId).getTitle());

        // The out-of-range total 1000000 comes back not as a JSON failure but as an exception
        // thrown out of MockMvc. Its cause carries the stock-value message, and the stock stays at
        // 20.
        Exception e = assertThrows(Exception.class, () -> postJson("editItem", String.format(body, 1000000)));
        assertTrue(String.valueOf(e.getCause()).contains("库存值不正确"), String.valueOf(e));
        assertEquals(20L, itemSkuStockService.findBySkuId(skuId).getTotalStock());
    }

    @Test
    void saleOrStockTogglesAndIsBlockedByPreStock() throws Exception {
        Long itemId = create("\"type\":\"object\",\"stockLimit\":1,\"totalStock\":10");
        // Status 1 puts the item on sale and status 0 takes it off.
        assertTrue(call("saleOrStock", "itemId", itemId, "status", 1).getBooleanValue("success"));
        assertEquals(1, itemService.selectByPrimaryKey(itemId).getStatus());
        assertTrue(call("saleOrStock", "itemId", itemId, "status", 0).getBooleanValue("success"));
        assertEquals(0, itemService.selectByPrimaryKey(itemId).getStatus());

        // Adds a pre-stock row of 3 for the item's SKU under a made-up project id. With it, the
        // change to status 1 is refused with the pre-stock message and the status stays 0.
        skuPreStockDao.batchInsert(Collections.singletonList(
                new SkuPreStockEntity("ptest" + System.nanoTime(), itemId, skuOf(itemId), 3L, "activity_test")));
        JSONObject blocked = call("saleOrStock", "itemId", itemId, "status", 1);
        assertFalse(blocked.getBooleanValue("success"));
        assertEquals("已有预分配库存不能下架", blocked.getString("message"));
        assertEquals(0, itemService.selectByPrimaryKey(itemId).getStatus());
        // Removes the pre-stock row again; if an assertion above fails, the row is left behind.
        skuPreStockDao.deleteBySkuId(skuOf(itemId));
    }

    @Test
    void deleteItemOnlyOffSale() throws Exception {
        Long itemId = create("\"type\":\"coupon\",\"subType\":\"link\",\"stockLimit\":1,\"totalStock\":5,\"codeOrUrl\":\"https://c.test/d\","
                + "\"startTime\":\"2020-01-01 00:00:00\",\"endTime\":\"2099-01-01 00:00:00\"");
        Long skuId = skuOf(itemId);
        call("saleOrStock", "itemId", itemId, "status", 1);
        // An item on sale cannot be deleted and is still present afterwards.
        assertEquals("上架商品不允许删除", call("deleteItem", "itemId", itemId).getString("message"));
        assertNotNull(itemService.selectByPrimaryKey(itemId));

        call("saleOrStock", "itemId", itemId, "status", 0);
        // Once off sale, delete removes the item, its SKU and the SKU's stock row.
        assertTrue(call("deleteItem", "itemId", itemId).getBooleanValue("success"));
        assertNull(itemService.selectByPrimaryKey(itemId));
        assertNull(itemSkuService.selectByPrimaryKey(skuId));
        assertNull(itemSkuStockService.findBySkuId(skuId));
    }

    @Test
    void itemDetailShowsSkuStockAndLink() throws Exception {
        Long itemId = create("\"type\":\"coupon\",\"subType\":\"link\",\"stockLimit\":1,\"totalStock\":5,\"codeOrUrl\":\"https://c.test/detail\","
                + "\"startTime\":\"2020-01-01 00:00:00\",\"endTime\":\"2099-01-01 00:00:00\"");
        // For a link coupon the detail carries subType link, the SKU total of 5 and the link as
        // the first couponInfoList entry; id -1 gets the not-found message.
        JSONObject data = call("itemDetail", "itemId", itemId).getJSONObject("data");
        assertEquals("link", data.getString("subType"));
        JSONObject sku = data.getJSONArray("skus").getJSONObject(0);
        assertEquals(5L, sku.getLong("totalStock"));
        assertEquals("https://c.test/detail", sku.getJSONArray("couponInfoList").getJSONObject(0).getString("link"));
        assertEquals("该项不存在", call("itemDetail", "itemId", -1).getString("message"));
    }

    @Test
    void itemListFiltersByTitleAndTypeAndPages() throws Exception {
        String prefix = title("L");
        // Makes two object items and one virtual item sharing the prefix; their replies are not
        // checked.
        for (String type : new String[]{"object", "object", "virtual"}) {
            postJson("createItem", "{\"title\":\"" + prefix + "-" + type + "\",\"image\":\"i\",\"smallImage\":\"s\",\"type\":\"" + type
                    + "\",\"stockLimit\":0,\"merchantCoding\":\"m\"}");
        }
        // With pageSize 1 the list holds one object item while total still counts both; the
        // virtual filter counts 1.
        JSONObject page = call("itemList", "title", prefix, "type", "object", "pageNo", 1, "pageSize", 1).getJSONObject("data");
        assertEquals(2, page.getLongValue("total"));
        assertEquals(1, page.getJSONArray("list").size());
        assertEquals("object", page.getJSONArray("list").getJSONObject(0).getString("type"));
        assertEquals(1, call("itemList", "title", prefix, "type", "virtual", "pageNo", 1, "pageSize", 10)
                .getJSONObject("data").getLongValue("total"));
    }

    @Test
    void createItemBatchOnlyForCouponCodeItems() throws Exception {
        // A coupon_code item accepts a batch, while an object item is refused with the batch
        // message.
        Long codes = create("\"type\":\"coupon\",\"subType\":\"coupon_code\",\"stockLimit\":0");
        assertNotNull(couponCodeBatch(codes));
        Long object = create("\"type\":\"object\",\"stockLimit\":1,\"totalStock\":1");
        JSONObject refused = call("createItemBatch", "itemId", object, "skuId", skuOf(object),
                "batchStartTime", "2020-01-01 00:00:00", "batchEndTime", "2099-01-01 00:00:00");
        assertEquals("非优惠券普通券码不能新增批次", refused.getString("message"));
    }

    @Test
    void couponDetailPagesTheBatchCodes() throws Exception {
        Long itemId = create("\"type\":\"coupon\",\"subType\":\"coupon_code\",\"stockLimit\":0");
        Long batchId = couponCodeBatch(itemId);
        // Uploads the template's four codes into the batch. Page 2 at size 3 would hold rows 4 to
        // 6, but only row 4 exists, so the list has one code.
        mvc.perform(multipart(BASE + "upCouponCode").file(new MockMultipartFile("file", "c.xlsx", null, template()))
                .param("batchId", String.valueOf(batchId)));
        JSONObject page = call("couponDetail", "batchId", batchId, "pageNo", 2, "pageSize", 3).getJSONObject("data");
        assertEquals(4, page.getLongValue("total"));
        assertEquals(1, page.getJSONArray("list").size());
        assertEquals("78", page.getJSONArray("list").getJSONObject(0).getString("code"));
    }

    @Test
    void getCouponModelFileIsXlsxWithCodeColumn() throws Exception {
        // Fetched over real HTTP with TestRestTemplate, so the Content-Disposition header is
        // checked exactly as the server sends it.
        ResponseEntity<byte[]> res = restTemplate.getForEntity(BASE + "getCouponModelFile", byte[].class);
        assertTrue(String.valueOf(res.getHeaders().getFirst("Content-Disposition")).endsWith(".xlsx"));
        // readAll takes the first sheet row as headers, so the template has four data rows under
        // the code column, the first holding 12.
        List<Map<String, Object>> rows = ExcelUtil.getReader(new ByteArrayInputStream(res.getBody())).readAll();
        assertEquals(4, rows.size());
        assertEquals("12", String.valueOf(rows.get(0).get("卡券号")));
    }

    @Test
    void upCouponCodeAddsCodesAndStockOnce() throws Exception {
        Long itemId = create("\"type\":\"coupon\",\"subType\":\"coupon_code\",\"stockLimit\":0");
        Long batchId = couponCodeBatch(itemId);
        // The same file object is sent in both uploads.
        MockMultipartFile file = new MockMultipartFile("file", "c.xlsx", null, template());
        JSONObject res = JSON.parseObject(mvc.perform(multipart(BASE + "upCouponCode").file(file)
                .param("batchId", String.valueOf(batchId))).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
        assertTrue(res.getBooleanValue("success"), res.toJSONString());
        // data counts the codes added, 4, and the SKU stock rises from 0 to 4.
        assertEquals(4, res.getIntValue("data"));
        assertEquals(4L, itemSkuStockService.findBySkuId(skuOf(itemId)).getTotalStock());

        JSONObject again = JSON.parseObject(mvc.perform(multipart(BASE + "upCouponCode").file(file)
                .param("batchId", String.valueOf(batchId))).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
        // A second upload of the same codes to the batch is refused and the stock stays at 4, so
        // no code is counted twice.
        assertFalse(again.getBooleanValue("success"));
        assertTrue(again.getString("message").startsWith("有已存在券码"));
        assertEquals(4L, itemSkuStockService.findBySkuId(skuOf(itemId)).getTotalStock());
    }
}
