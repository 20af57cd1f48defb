/*
 * Exercises stock consumption and rollback through the real Spring context. Each test builds a
 * fresh on-sale item with onSale, consumes one unit with consume under a random bizId, and reads
 * the stock row's usedStock through used. The bizId links a consumption to its rollback and to
 * duplicate detection. The coupon test instead leaves total stock null and registers one unused
 * code in an open batch, so the number of codes bounds what can be consumed.
 */
package cn.com.talrevex.creditsclub.goods.service.impl;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.goods.dao.ItemCouponDao;
import cn.com.talrevex.creditsclub.goods.dto.StockDto;
import cn.com.talrevex.creditsclub.goods.dto.StockResDto;
import cn.com.talrevex.creditsclub.goods.entity.ItemCouponBatchEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemCouponEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemSkuEntity;
import cn.com.talrevex.creditsclub.goods.service.ItemCouponBatchService;
import cn.com.talrevex.creditsclub.goods.service.ItemCouponService;
import cn.com.talrevex.creditsclub.goods.service.ItemService;
import cn.com.talrevex.creditsclub.goods.service.ItemSkuService;
import cn.com.talrevex.creditsclub.goods.service.ItemSkuStockService;
import cn.com.talrevex.creditsclub.manager.param.goods.GoodsAddParam;

import java.util.Collections;
import java.util.Date;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.*;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class ItemSkuStockServiceImplTest {

    @Autowired
    private ItemService itemService;
    @Autowired
    private ItemSkuService itemSkuService;
    @Autowired
    private ItemSkuStockService itemSkuStockService;
    @Autowired
    private ItemCouponBatchService itemCouponBatchService;
    @Autowired
    private ItemCouponService itemCouponService;
    @Autowired
    private ItemCouponDao itemCouponDao;

    /** an on-sale single-sku item */
    private ItemSkuEntity onSale(String type, String subType, Long totalStock) {
        GoodsAddParam param = new GoodsAddParam();
        param.setTitle("s" + System.nanoTime());
        param.setImage("i");
        param.setSmallImage("s");
        param.setType(type);
        param.setSubType(subType);
        // Total stock comes from the caller: 5 for plain objects, null for the coupon item.
        param.setStockLimit(1);
        param.setTotalStock(totalStock);
        Long itemId = itemService.createItem(param);
        ItemEntity item = itemService.selectByPrimaryKey(itemId);
        item.setStatus(1);
        itemService.updateByPrimaryKey(item);
        // The item is built with a single sku, so the first one is the sku whose getStockId names
        // the row that used reads.
        return itemSkuService.listByItemId(itemId).get(0);
    }

    private StockResDto consume(ItemSkuEntity sku, String bizId) throws BizException {
        StockDto dto = new StockDto();
        // Type, source, consumer and quantity 1 are the same on every call, so only the item and
        // bizId vary between consumptions.
        dto.setType("activity");
        dto.setBizSource("activity_ptest");
        dto.setBizId(bizId);
        dto.setItemId(sku.getItemId());
        dto.setConsumerId(7L);
        dto.setQuantity(1);
        return itemSkuStockService.consumeStock(dto);
    }

    private long used(ItemSkuEntity sku) {
        return itemSkuStockService.selectByPrimaryKey(sku.getStockId()).getUsedStock();
    }

    @Test
    void secondConsumeOfSameBizIdDoesNothing() throws Exception {
        ItemSkuEntity sku = onSale("object", null, 5L);
        String bizId = UUID.randomUUID().toString();
        consume(sku, bizId);
        assertEquals(1L, used(sku));
        // Reusing the bizId is refused with the duplicate-deduction message, and used stays at 1
        // instead of 2.
        BizException e = assertThrows(BizException.class, () -> consume(sku, bizId));
        assertEquals("请勿重复扣库存", e.getMessage());
        assertEquals(1L, used(sku));
    }

    @Test
    void rollbackRestoresStockOnce() throws Exception {
        ItemSkuEntity sku = onSale("object", null, 5L);
        String bizId = UUID.randomUUID().toString();
        consume(sku, bizId);
        // rollbackStock returns the bizId it undid and takes used from 1 back to 0. A second
        // rollback of the same bizId throws and leaves used at 0, so stock is restored only once.
        assertEquals(bizId, itemSkuStockService.rollbackStock(bizId));
        assertEquals(0L, used(sku));
        assertThrows(BizException.class, () -> itemSkuStockService.rollbackStock(bizId));
        assertEquals(0L, used(sku));
    }

    @Test
    void couponIsIssuedWhileStockLastsAndReturnedOnRollback() throws Exception {
        // No total stock is given; the single code registered below is what the sku can hand out.
        ItemSkuEntity sku = onSale("coupon", "coupon_code", null);
        ItemCouponBatchEntity batch = new ItemCouponBatchEntity();
        batch.setItemId(sku.getItemId());
        batch.setSkuId(sku.getId());
        batch.setStockId(sku.getStockId());
        batch.setType("coupon_code");
        batch.setStatus(1);
        // The batch opens a minute before now and closes an hour after, so it is active while the
        // test runs.
        batch.setStartTime(new Date(System.currentTimeMillis() - 60_000));
        batch.setEndTime(new Date(System.currentTimeMillis() + 3_600_000));
        itemCouponBatchService.insert(batch);
        ItemCouponEntity code = new ItemCouponEntity();
        code.setSkuId(sku.getId());
        code.setCouponBatchId(batch.getId());
        code.setCode("C" + System.nanoTime());
        // Status 0 marks the code as not yet issued.
        code.setStatus(0);
        itemCouponService.batchInsertAndUpdateCoupon(Collections.singletonList(code), sku.getStockId());

        String first = UUID.randomUUID().toString();
        StockResDto res = consume(sku, first);
        assertEquals(code.getCode(), res.getCode());
        // Issuing the code sets its status to 1.
        assertEquals(1, itemCouponDao.selectByPrimaryKey(res.getCouponId()).getStatus());

        // A second bizId finds the only code taken and fails with the out-of-stock message; used
        // stays at 1.
        BizException e = assertThrows(BizException.class, () -> consume(sku, UUID.randomUUID().toString()));
        assertEquals("库存不足", e.getMessage());
        assertEquals(1L, used(sku));

        itemSkuStockService.rollbackStock(first);
        // Rollback sets the code back to status 0, and the next consumption under a new bizId
        // receives that same code again.
        assertEquals(0, itemCouponDao.selectByPrimaryKey(res.getCouponId()).getStatus());
        assertEquals(code.getCode(), consume(sku, UUID.randomUUID().toString()).getCode());
    }
}
