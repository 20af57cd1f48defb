/*
 * Serves back-office HTTP endpoints for goods (items), their SKUs and coupon batches, wrapping
 * every outcome in a Result. Each handler checks request fields against GoodsEnum codes and loads
 * entities through the injected services. It then either returns Result.fail with a message or
 * hands the write to a service. The flow runs item first, then batch, then codes: a batch can only
 * be created for an existing coupon-code item, and coupon codes are uploaded from a spreadsheet
 * into such a batch. The downloadable template writes the header column that the upload reads, so
 * the two must stay in step.
 */
package cn.com.talrevex.creditsclub.manager.controller;

import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.comm.util.Result;
import cn.com.talrevex.creditsclub.goods.constants.GoodsEnum;
import cn.com.talrevex.creditsclub.goods.entity.ItemCouponBatchEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemCouponEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemSkuEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemSkuStockEntity;
import cn.com.talrevex.creditsclub.goods.entity.SkuPreStockEntity;
import cn.com.talrevex.creditsclub.goods.service.ItemCouponBatchService;
import cn.com.talrevex.creditsclub.goods.service.ItemCouponService;
import cn.com.talrevex.creditsclub.goods.service.ItemService;
import cn.com.talrevex.creditsclub.goods.service.ItemSkuService;
import cn.com.talrevex.creditsclub.goods.service.ItemSkuStockService;
import cn.com.talrevex.creditsclub.goods.service.SkuPreStockService;
import cn.com.talrevex.creditsclub.manager.param.goods.GoodsAddParam;
import cn.com.talrevex.creditsclub.manager.param.goods.GoodsEditParam;
import cn.com.talrevex.creditsclub.manager.vo.goods.CouponVo;
import cn.com.talrevex.creditsclub.manager.vo.goods.GoodsDetailVo;
import cn.com.talrevex.creditsclub.manager.vo.goods.SkuVo;
import cn.com.talrevex.creditsclub.sdk.utils.PageList;
import cn.com.talrevex.wolf.utils.BeanUtils;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.poi.excel.ExcelReader;
import cn.hutool.poi.excel.ExcelUtil;
import cn.hutool.poi.excel.ExcelWriter;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 商品+批次管理
 *
 */
@RestController
@RequestMapping("/manager/goods")
public class GoodsManagerCtrl {

    @Resource
    private ItemService itemService;
    @Resource
    private ItemSkuService itemSkuService;
    @Resource
    private ItemSkuStockService itemSkuStockService;
    @Resource
    private ItemCouponBatchService itemCouponBatchService;
    @Resource
    private ItemCouponService itemCouponService;
    @Resource
    private SkuPreStockService skuPreStockService;


    /**
     * 新增商品
     */
    @RequestMapping("createItem")
    public Result<Long> createItem(@Valid @RequestBody GoodsAddParam goodsAddParam) {
        // Checks run in sequence and each failure returns at once, so a request reports only its
        // first error.
        String goodsType = goodsAddParam.getType();
        // type must match one of three string codes exactly. Any other value is rejected before
        // the stock checks.
        if (!goodsType.equals(GoodsEnum.OBJECT.getStringCode())
                && !goodsType.equals(GoodsEnum.COUPONS.getStringCode())
                && !goodsType.equals(GoodsEnum.VIRTUAL.getStringCode())) {
            return Result.fail("商品类型错误");
        }
        // stockLimit works as a flag and must equal the DEFAULT_IS or the DEFAULT_NOT code. Only
        // when it equals DEFAULT_IS is a totalStock also required.
        if (!Objects.equals(GoodsEnum.DEFAULT_IS.getIntegerCode(), goodsAddParam.getStockLimit()) &&
                !Objects.equals(GoodsEnum.DEFAULT_NOT.getIntegerCode(), goodsAddParam.getStockLimit())) {
            return Result.fail("是否限制库存值错误");
        }
        if (Objects.equals(GoodsEnum.DEFAULT_IS.getIntegerCode(), goodsAddParam.getStockLimit())) {
            if (goodsAddParam.getTotalStock() == null) {
                return Result.fail("未配置相应库存");
            }
        }
        // Coupons also need a subType. Which subType is given decides whether stock is forced or
        // whether times and a code or URL are required.
        if (goodsType.equals(GoodsEnum.COUPONS.getStringCode())) {
            String subType = goodsAddParam.getSubType();
            if (StringUtils.isBlank(subType)) {
                return Result.fail("请输入商品子类型号");
            }
            if (!subType.equals(GoodsEnum.LINK.getStringCode())
                    && !subType.equals(GoodsEnum.REPEAT_COUPON.getStringCode())
                    && !subType.equals(GoodsEnum.COUPON_CODE.getStringCode())) {
                return Result.fail("商品子类型错误");
            }
            // Only COUPON_CODE reaches this branch, because subType was already limited to three
            // values. It is forced to stockLimit 1 with totalStock 0, whatever the request sent.
            // LINK and REPEAT_COUPON instead need start and end times and a non-blank codeOrUrl.
            if (!subType.equals(GoodsEnum.LINK.getStringCode()) && !subType.equals(GoodsEnum.REPEAT_COUPON.getStringCode())) {
                goodsAddParam.setStockLimit(1);
                goodsAddParam.setTotalStock(0L);
            } else {
                if (null == goodsAddParam.getStartTime() || null == goodsAddParam.getEndTime()) {
                    return Result.fail("使用时间不能为空");
                }
                String codeOrUrl = goodsAddParam.getCodeOrUrl();
                if (StringUtils.isBlank(codeOrUrl)) {
                    return Result.fail("链接或者券码值不能为空");
                }
                if (subType.equals(GoodsEnum.LINK.getStringCode())) {
                    if (!codeOrUrl.startsWith("http://") && !codeOrUrl.startsWith("https://")) {
                        return Result.fail("优惠券链接格式错误");
                    }
                }
            }
        }
        // Virtual goods need a non-blank merchantCoding of at most 35 characters. For example, a
        // 36-character value is rejected.
        if (goodsType.equals(GoodsEnum.VIRTUAL.getStringCode())) {
            if (StringUtils.isBlank(goodsAddParam.getMerchantCoding())) {
                return Result.fail("虚拟商品标识符必填");
            }
            if (goodsAddParam.getMerchantCoding().length() > 35) {
                return Result.fail("虚拟商品标识符超长");
            }
        }
        // The service creates the item only after every check passes. The returned id becomes the
        // result data.
        Long id = itemService.createItem(goodsAddParam);
        return Result.success(id);
    }

    /**
     * 编辑商品
     */
    @RequestMapping("editItem")
    public Result<Long> editItem(@Valid @RequestBody GoodsEditParam goodsEditParam) throws BizException {
        // Unlike createItem, this method does not validate type or subType. They are read later
        // from the stored entity, not the request.
        Long itemId = goodsEditParam.getItemId();
        ItemEntity itemEntity = itemService.selectByPrimaryKey(itemId);
        if (null == itemEntity) {
            return Result.fail("编辑项不存在");
        }
        if (!Objects.equals(GoodsEnum.DEFAULT_IS.getIntegerCode(), goodsEditParam.getStockLimit()) &&
                !Objects.equals(GoodsEnum.DEFAULT_NOT.getIntegerCode(), goodsEditParam.getStockLimit())) {
            return Result.fail("是否限制库存值错误");
        }
        if (Objects.equals(GoodsEnum.DEFAULT_IS.getIntegerCode(), goodsEditParam.getStockLimit())) {
            if (goodsEditParam.getTotalStock() == null) {
                return Result.fail("未配置相应库存");
            }
        }

        // Request values overwrite the loaded entity in place. The service then persists it
        // together with the sku, stock and merchant coding arguments.
        itemEntity.setTitle(goodsEditParam.getTitle());
        itemEntity.setSubtitle(goodsEditParam.getSubtitle());
        itemEntity.setImage(goodsEditParam.getImage());
        itemEntity.setSmallImage(goodsEditParam.getSmallImage());
        itemEntity.setStockLimit(goodsEditParam.getStockLimit());
        // audit arrives as a Boolean and is stored as 1 for true and 0 for false.
        itemEntity.setAudit(goodsEditParam.getAudit()?1:0);
        itemEntity.setDescription(goodsEditParam.getDescription());

        // For coupon-code items the skuId is cleared before the update, so the service receives
        // null instead of the requested SKU.
        if (GoodsEnum.COUPONS.getStringCode().equals(itemEntity.getType())) {
            if (GoodsEnum.COUPON_CODE.getStringCode().equals(itemEntity.getSubType())) {
                goodsEditParam.setSkuId(null);
            }
        }

        itemService.updateItem(itemEntity, goodsEditParam.getSkuId(), goodsEditParam.getTotalStock(), goodsEditParam.getMerchantCoding());
        return Result.success(itemId);
    }

    /**
     * 上下架商品
     */
    @RequestMapping("saleOrStock")
    public Result<Long> saleOrStock(@RequestParam(name = "itemId") Long itemId, @RequestParam(name = "status") Integer status) {
        // The item lookup comes before the status check, so an unknown item is reported even when
        // status is also invalid.
        if (null != itemId && status != null) {
            ItemEntity itemEntity = itemService.selectByPrimaryKey(itemId);
            if (null == itemEntity) {
                return Result.fail("编辑项不存在");
            }
            if (!status.equals(GoodsEnum.DEFAULT_NOT.getIntegerCode()) && !status.equals(GoodsEnum.DEFAULT_IS.getIntegerCode())) {
                return Result.fail("状态不正确");
            }
            // Pre-allocated stock on any of the item's SKUs blocks the change. The check runs for
            // both status values, not only for taking goods off sale.
            List<Long> skuIds = itemSkuService.listByItemId(itemId).stream().map(ItemSkuEntity::getId).collect(Collectors.toList());
            List<SkuPreStockEntity> preStockEntities = skuPreStockService.listExistBySkuIds(skuIds);
            if (CollectionUtils.isNotEmpty(preStockEntities)) {
                return Result.fail("已有预分配库存不能下架");
            }
            // The whole loaded entity is written back with only its status changed.
            itemEntity.setStatus(status);
            itemService.updateByPrimaryKey(itemEntity);
            return Result.success(itemId);
        }

        return Result.fail("必填项不能为空");
    }

    /**
     * 删除商品
     */
    @RequestMapping("deleteItem")
    public Result<Long> deleteItem(@RequestParam(name = "itemId") Long itemId) throws BizException {
        if (null == itemId) {
            return Result.fail("必填项不能为空");
        }
        ItemEntity itemEntity = itemService.selectByPrimaryKey(itemId);
        if (null == itemEntity) {
            return Result.fail("删除项不存在");
        }
        // An item whose status equals DEFAULT_IS (on sale, per the message) must first be set to
        // the other status through saleOrStock before it can be deleted.
        if (GoodsEnum.DEFAULT_IS.getIntegerCode().equals(itemEntity.getStatus())) {
            return Result.fail("上架商品不允许删除");
        }
        itemService.delete(itemId);
        return Result.success(itemId);
    }

    /**
     * 商品明细
     */
    @RequestMapping("itemDetail")
    public Result<GoodsDetailVo> itemDetail(@RequestParam(name = "itemId") Long itemId) {
        if (null == itemId) {
            return Result.fail("必填项不能为空");
        }
        ItemEntity itemEntity = itemService.selectByPrimaryKey(itemId);
        if (null == itemEntity) {
            return Result.fail("该项不存在");
        }
        GoodsDetailVo goodsDetailVo = new GoodsDetailVo();
        // BeanUtils.copy fills the detail view from the item. SKUs and their batches are then
        // added by hand below.
        BeanUtils.copy(itemEntity, goodsDetailVo);
        List<SkuVo> skuVos = new ArrayList<>();
        List<ItemSkuEntity> skus = itemSkuService.listByItemId(itemId);
        // The three lookups below run once for all SKUs. They fetch coupon counts per SKU for any
        // status (null), coupon counts with DEFAULT_NOT status, and stock rows. When a key
        // repeats, the merge function keeps the first value.
        List<Long> ids = skus.stream().map(ItemSkuEntity::getId).collect(Collectors.toList());
        // 专门针对优惠券使用
        Map<Long, Long> skuStockTotalMap = itemCouponService.countBySkuIdsAndStatus(ids, null).stream().collect(Collectors.toMap(a -> a.get("skuId"), b -> b.get("count"), (k1, k2) -> k1));
        // 优惠券查看剩余时
        Map<Long, Long> skuStockRemainMap = itemCouponService.countBySkuIdsAndStatus(ids, GoodsEnum.DEFAULT_NOT.getIntegerCode()).stream().collect(Collectors.toMap(a -> a.get("skuId"), b -> b.get("count"), (k1, k2) -> k1));
        // 专门为实物或者链接使用
        Map<Long, ItemSkuStockEntity> itemSkuStockEntityMap = itemSkuStockService.listBySkuIds(ids).stream().collect(Collectors.toMap(ItemSkuStockEntity::getSkuId, Function.identity(), (k1, k2) -> k1));

        // Each SKU becomes one SkuVo. A SKU with no count entry or stock row keeps null totals.
        for (ItemSkuEntity sku : skus) {
            SkuVo skuVo = new SkuVo();
            Long skuId = sku.getId();
            skuVo.setSkuId(skuId);
            skuVo.setMerchantCoding(sku.getMerchantCoding());
            // Coupon-code items take total and remaining counts from the coupon tables. Every
            // other item, including LINK and REPEAT_COUPON coupons, reads the stock row, and its
            // stock field receives usedStock rather than a remaining count.
            if (GoodsEnum.COUPONS.getStringCode().equals(itemEntity.getType())) {
                if (GoodsEnum.COUPON_CODE.getStringCode().equals(itemEntity.getSubType())) {
                    Long total = skuStockTotalMap.get(skuId);
                    Long remain = skuStockRemainMap.get(skuId);
                    skuVo.setTotalStock(total);
                    skuVo.setStock(remain);
                }else {
                    ItemSkuStockEntity stock = itemSkuStockEntityMap.get(skuId);
                    if (null != stock) {
                        skuVo.setTotalStock(stock.getTotalStock());
                        skuVo.setStock(stock.getUsedStock());
                    }
                }
            }else {
                ItemSkuStockEntity stock = itemSkuStockEntityMap.get(skuId);
                if (null != stock) {
                    skuVo.setTotalStock(stock.getTotalStock());
                    skuVo.setStock(stock.getUsedStock());
                }
            }
            List<CouponVo> couponVos = new ArrayList<>();
            // Batches are loaded per SKU. Each SKU therefore issues one batch query and two
            // batch-count queries, plus one coupon list query per batch when the item is not a
            // coupon-code item.
            List<ItemCouponBatchEntity> batchs = itemCouponBatchService.listBySkuId(skuId);
            List<Long> batchIds = batchs.stream().map(ItemCouponBatchEntity::getId).collect(Collectors.toList());
            // 优惠券查看总数
            Map<Long, Long> batchTotalMap = itemCouponService.countByBatchIdsAndStatus(batchIds, null).stream().collect(Collectors.toMap(a -> a.get("batchId"), b -> b.get("count"), (k1, k2) -> k1));
            // receivedCount is filled from coupons whose status is DEFAULT_IS. New codes start
            // with DEFAULT_NOT, so, for example, 10 uploaded codes of which 3 have changed status
            // show total 10 and received 3.
            Map<Long, Long> batchRemainMap = itemCouponService.countByBatchIdsAndStatus(batchIds, GoodsEnum.DEFAULT_IS.getIntegerCode()).stream().collect(Collectors.toMap(a -> a.get("batchId"), b -> b.get("count"), (k1, k2) -> k1));

            for (ItemCouponBatchEntity batch : batchs) {
                CouponVo couponVo = new CouponVo();
                couponVo.setBatchId(batch.getId());
                couponVo.setBatchStartTime(batch.getStartTime());
                couponVo.setBatchEndTime(batch.getEndTime());
                couponVo.setSkuId(skuId);
                // For coupon-code items the per-batch counts are used. Other items repeat the
                // SKU-level totals in every batch and take link, code and password from the
                // batch's first coupon, if there is one.
                if (GoodsEnum.COUPONS.getStringCode().equals(itemEntity.getType())
                        && GoodsEnum.COUPON_CODE.getStringCode().equals(itemEntity.getSubType())) {
                    Long total = batchTotalMap.get(batch.getId());
                    Long received = batchRemainMap.get(batch.getId());
                    couponVo.setTotalCount(total);
                    couponVo.setReceivedCount(received);
                } else {
                    couponVo.setReceivedCount(skuVo.getStock());
                    couponVo.setTotalCount(skuVo.getTotalStock());
                    List<ItemCouponEntity> itemCouponEntities = itemCouponService.listByBatchId(batch.getId());
                    if (null != itemCouponEntities && !itemCouponEntities.isEmpty() && itemCouponEntities.get(0) != null) {
                        couponVo.setLink(itemCouponEntities.get(0).getLink());
                        couponVo.setCode(itemCouponEntities.get(0).getCode());
                        couponVo.setPassword(itemCouponEntities.get(0).getPassword());
                    }
                }
                couponVos.add(couponVo);
            }

            skuVo.setCouponInfoList(couponVos);
            skuVos.add(skuVo);
        }
        // The response holds one SkuVo per SKU, each with one CouponVo per batch. It is empty when
        // the item has no SKUs.
        goodsDetailVo.setSkus(skuVos);
        return Result.success(goodsDetailVo);
    }


    /**
     * 商品管理总列表
     */
    @RequestMapping("itemList")
    public Result<PageList> itemList(@RequestParam(name = "title", required = false) String title,
                                     @RequestParam(name = "type", required = false) String type,
                                     @RequestParam(name = "pageNo") Integer pageNo,
                                     @RequestParam(name = "pageSize") Integer pageSize) {
        // Out-of-range paging is corrected, not rejected. pageNo below 1 becomes 1, and pageSize
        // outside 1 to 1000 becomes 10, so a pageSize of 5000 yields pages of 10.
        if (pageNo == null || pageNo < 1) {
            pageNo = 1;
        }
        if (pageSize == null || pageSize < 1 || pageSize > 1000) {
            pageSize = 10;
        }
        PageList<ItemEntity> pageList = itemService.pageByTitleAndType(title, type, pageNo, pageSize, null);
        return Result.success(pageList);
    }

    /**
     * 创建批次
     */
    @RequestMapping("createItemBatch")
    public Result<Long> createItemBatch(@RequestParam(name = "itemId") Long itemId,
                                        @RequestParam(name = "skuId") Long skuId,
                                        @RequestParam(name = "batchStartTime") @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss") Date batchStartTime,
                                        @RequestParam(name = "batchEndTime") @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss") Date batchEndTime) {
        if (null == itemId || null == skuId || null == batchStartTime || null == batchEndTime) {
            return Result.fail("必填参数不能为空");
        }
        ItemEntity itemEntity = itemService.selectByPrimaryKey(itemId);
        if (null == itemEntity) {
            return Result.fail("该商品不存在");
        }
        // Only coupon items with the coupon-code subtype accept batches. Any other item falls
        // through to the final failure.
        if (GoodsEnum.COUPONS.getStringCode().equals(itemEntity.getType())
                && GoodsEnum.COUPON_CODE.getStringCode().equals(itemEntity.getSubType())) {
            // Items whose putType is ACTIVITY may hold at most one batch for the SKU. This count
            // is checked before the SKU itself is loaded.
            if (GoodsEnum.ACTIVITY.getIntegerCode().equals(itemEntity.getPutType())){
                List<ItemCouponBatchEntity> batchs = itemCouponBatchService.listBySkuId(skuId);
                if (batchs.size() != 0) {
                    return Result.fail("活动类型商品只允许有一个批次");
                }
            }
            ItemSkuEntity itemSkuEntity = itemSkuService.selectByPrimaryKey(skuId);
            if (null == itemSkuEntity) {
                return Result.fail("该规格不存在");
            }
            // The SKU must belong to the given item. This stops a batch from linking one item to
            // another item's SKU.
            if (!itemSkuEntity.getItemId().equals(itemId)) {
                return Result.fail("参数非法");
            }
            // A new batch starts in NOT_USE status and inherits the SKU's stockId. It copies the
            // item's subType as its type, which is what couponDetail and upCouponCode later
            // compare against COUPON_CODE.
            ItemCouponBatchEntity batchEntity = new ItemCouponBatchEntity();
            batchEntity.setItemId(itemId);
            batchEntity.setSkuId(skuId);
            batchEntity.setType(itemEntity.getSubType());
            batchEntity.setStatus(GoodsEnum.NOT_USE.getIntegerCode());
            batchEntity.setStartTime(batchStartTime);
            batchEntity.setEndTime(batchEndTime);
            batchEntity.setStockId(itemSkuEntity.getStockId());
            itemCouponBatchService.insert(batchEntity);
            // The id is read from the entity after the call, so the insert must fill in the
            // generated key.
            return Result.success(batchEntity.getId());
        }
        return Result.fail("非优惠券普通券码不能新增批次");
    }

    /**
     * 普通券码详情
     */
    @RequestMapping("couponDetail")
    public Result<PageList> couponDetail(@RequestParam(name = "batchId") Long batchId,
                                         @RequestParam(name = "pageNo") Integer pageNo,
                                         @RequestParam(name = "pageSize") Integer pageSize) {
        if (null == batchId) {
            return Result.fail("批次id不能为空");
        }
        ItemCouponBatchEntity batchEntity = itemCouponBatchService.selectByPrimaryKey(batchId);
        if (null == batchEntity) {
            return Result.fail("批次不存在");
        }
        // A batch's type comes from the item subType at creation, so only batches of coupon-code
        // items pass this check.
        if (!GoodsEnum.COUPON_CODE.getStringCode().equals(batchEntity.getType())) {
            return Result.fail("只有普通券码有详情");
        }
        // Uses the same paging correction as itemList: pageNo below 1 becomes 1, and pageSize
        // outside 1 to 1000 becomes 10.
        if (pageNo == null || pageNo < 1) {
            pageNo = 1;
        }
        if (pageSize == null || pageSize < 1 || pageSize > 1000) {
            pageSize = 10;
        }
        PageList<ItemCouponEntity> pageList = itemCouponService.pageByBatchId(batchId, pageNo, pageSize);
        return Result.success(pageList);
    }

    /**
     * 券码上传，备注：只有普通券码可以上传
     */
    @RequestMapping("upCouponCode")
    public Result upCouponCode(@RequestParam(name = "batchId") Long batchId,
                               @RequestParam("file") MultipartFile file) throws Exception {
        if (null == batchId || null == file || file.isEmpty()) {
            return Result.fail("必填参数不能为空");
        }
        ItemCouponBatchEntity batchEntity = itemCouponBatchService.selectByPrimaryKey(batchId);
        if (null == batchEntity) {
            return Result.fail("批次不存在");
        }
        if (!GoodsEnum.COUPON_CODE.getStringCode().equals(batchEntity.getType())) {
            return Result.fail("只有普通券码可上传券码");
        }
        List<Map<String, Object>> lists;
        // Try-with-resources closes both the reader and the upload stream. readAll treats the
        // first sheet row as the header and returns one map per data row, keyed by header text.
        try (InputStream in = file.getInputStream(); ExcelReader reader = ExcelUtil.getReader(in)) {
            lists = reader.readAll();
        }
        // A sheet holding only a header row yields an empty list.
        if (lists.size() == 0) {
            return Result.fail("请填写券码");
        }
        Long skuId = batchEntity.getSkuId();
        ItemSkuEntity skuEntity = itemSkuService.selectByPrimaryKey(skuId);
        if (null == skuEntity) {
            return Result.fail("sku不存在");
        }
        // 解析excel并新增
        List<ItemCouponEntity> couponEntities = new ArrayList<>();
        // Rows with no value under the 卡券号 column are skipped without error. Other columns, such
        // as 密码 in the template, are not read.
        for (Map<String, Object> map : lists) {
            Object code = map.get("卡券号");
            if (null == code) {
                continue;
            }
            ItemCouponEntity couponEntity = new ItemCouponEntity();
            couponEntity.setSkuId(skuId);
            couponEntity.setCouponBatchId(batchId);
            couponEntity.setCode(code.toString());
            // New codes start with DEFAULT_NOT status, the same status itemDetail counts as
            // remaining per SKU.
            couponEntity.setStatus(GoodsEnum.DEFAULT_NOT.getIntegerCode());
            couponEntities.add(couponEntity);
        }
        // size counts the parsed rows and is returned as data on every failure below, so the
        // caller learns how many codes were read.
        int size = couponEntities.size();
        // 检查重复code
        Set<String> codeSet = couponEntities.stream().map(ItemCouponEntity::getCode).collect(Collectors.toSet());
        // Duplicates inside the file are found by comparing list and set sizes. For example, rows
        // A, B, A give 3 entities but a 2-element set, so the upload is rejected.
        if (couponEntities.size() != codeSet.size()) {
            return Result.fail("有重复code", size);
        }
        // This is reached when every row lacked a code, even though the sheet had data rows.
        if (codeSet.size() == 0) {
            return Result.fail("code列表为空",size);
        }
        // Codes the service already reports for this SKU are listed in the message as a JSON
        // array. Any match aborts the whole upload, so no code is inserted.
        List<String> repectCodes = itemCouponService.listBySkuIdAndCodes(skuId, codeSet);
        if (repectCodes.size() > 0) {
            // 返回相同的code
            return Result.fail("有已存在券码:" + JSON.toJSONString(repectCodes), size);
        }
        // Only a file that passes every check reaches the insert, which also receives the SKU's
        // stockId. The count of inserted entities is returned.
        itemCouponService.batchInsertAndUpdateCoupon(couponEntities, skuEntity.getStockId());
        return Result.success(couponEntities.size());
    }

    /**
     * 下载模板文件
     */
    @RequestMapping("getCouponModelFile")
    public void getCouponModelFile(HttpServletResponse response) throws Exception {
        // getWriter(true) creates an in-memory xlsx writer. The first row is the header the upload
        // endpoint matches on, and the four rows after it fill only the first column.
        ExcelWriter writer = ExcelUtil.getWriter(true);
        List<String> row1 = CollUtil.newArrayList("卡券号", "密码");
        List<String> row2 = CollUtil.newArrayList("12");
        List<String> row3 = CollUtil.newArrayList("34");
        List<String> row4 = CollUtil.newArrayList("56");
        List<String> row5 = CollUtil.newArrayList("78");
        List<List<String>> rows = CollUtil.newArrayList(row1, row2, row3, row4, row5);
        writer.write(rows, true);
        response.setContentType("text/xlsx");
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // Header values must be Latin-1, so the file name is sent URL-encoded.
        response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode("卡券上传模板.xlsx", "UTF-8"));
        // flush with true writes the workbook and closes the response stream. The finally block
        // closes the writer even when writing throws.
        try (OutputStream out = response.getOutputStream()) {
            writer.flush(out, true);
        } finally {
            writer.close();
        }
    }
}
