/*
 * Manages activity projects: creating one from a source project, saving edits, and keeping three
 * stock stores in step with the edited strategy options. create copies the source's skins and
 * template code into a new CREATED project. update(Project) saves the entity under a modified-date
 * check, then writes a history row and reconciles per-option stock rows, per-prize stock rows and
 * per-item SKU pre-stock reservations, in that order. Soft update failures are collected as
 * messages, while item mismatches raise BizException. Paging, stock display, stock release and a
 * scan of action code for references round out the service.
 */
package cn.com.talrevex.creditsclub.manager.service;

import cn.com.talrevex.creditsclub.admin.dao.AppLoginUserDao;
import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.comm.util.MD5;
import cn.com.talrevex.creditsclub.core.playways.Playway;
import cn.com.talrevex.creditsclub.core.playways.base.dao.PrizeStockDao;
import cn.com.talrevex.creditsclub.core.playways.base.dao.ProjectDao;
import cn.com.talrevex.creditsclub.core.playways.base.dao.ProjectHistoryDao;
import cn.com.talrevex.creditsclub.core.playways.base.dao.TagDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.GitlabCodeEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.PrizeStockEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.ProjectHistoryEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.TagEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.GitlabCodeService;
import cn.com.talrevex.creditsclub.core.playways.base.service.LeaderboardConfigService;
import cn.com.talrevex.creditsclub.core.playways.base.service.PrizeStockService;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingConfigService;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectState;
import cn.com.talrevex.creditsclub.core.project.action.AbstractAction;
import cn.com.talrevex.creditsclub.core.project.action.Action;
import cn.com.talrevex.creditsclub.core.project.action.ActionTypeEnum;
import cn.com.talrevex.creditsclub.core.project.config.OperationConfig;
import cn.com.talrevex.creditsclub.core.project.prize.Prize;
import cn.com.talrevex.creditsclub.core.project.prize.impl.TalrevexItemPrizeImpl;
import cn.com.talrevex.creditsclub.core.project.strategy.Strategy;
import cn.com.talrevex.creditsclub.core.project.tool.IdMaker;
import cn.com.talrevex.creditsclub.core.project.tool.ProjectBuildFactory;
import cn.com.talrevex.creditsclub.core.vo.PageVO;
import cn.com.talrevex.creditsclub.core.vo.SimpleProjectVO;
import cn.com.talrevex.creditsclub.goods.constants.GoodsEnum;
import cn.com.talrevex.creditsclub.goods.dao.ItemDao;
import cn.com.talrevex.creditsclub.goods.dao.ItemSkuDao;
import cn.com.talrevex.creditsclub.goods.dao.ItemSkuStockDao;
import cn.com.talrevex.creditsclub.goods.dao.SkuPreStockDao;
import cn.com.talrevex.creditsclub.goods.entity.ItemEntity;
import cn.com.talrevex.creditsclub.goods.entity.ItemSkuStockEntity;
import cn.com.talrevex.creditsclub.goods.entity.SkuPreStockEntity;
import cn.com.talrevex.creditsclub.manager.param.activity.ProjectParam;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.ErrorCode;
import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ActivityManageService {
    private static final Logger LOG = LoggerFactory.getLogger(ActivityManageService.class);
    @Resource
    private ProjectDao projectDao;
    @Resource
    private ProjectHistoryDao projectHistoryDao;
    /**
     * Reads stock rows by project and key, while prizeStockDao below performs the writes;
     * option-keyed and prize-keyed rows both go through these two.
     */
    @Resource
    private PrizeStockService prizeService;
    @Resource
    private PrizeStockDao prizeStockDao;

    @Resource
    private SkuPreStockDao skuPreStockDao;
    @Resource
    private ItemDao itemDao;

    @Resource
    private ItemSkuStockDao itemSkuStockDao;
    @Resource
    private ItemSkuDao itemSkuDao;
    @Resource
    private LeaderboardConfigService leaderboardConfigService;
    @Resource
    private RankingConfigService rankingConfigService;

    @Resource
    private TagDao tagDao;
    @Resource
    private GitlabCodeService gitlabCodeService;
    @Autowired
    private AppLoginUserDao appLoginUserDao;

    public List<TagEntity> findTagList() {
        return tagDao.findList();
    }

    /**
     * param.getProjectId() names the source project whose entity and template code are copied; the
     * returned value is the newly generated id. Both lookups must succeed before anything is
     * written, so a missing source entity or code leaves no new rows behind.
     */
    public String create(ProjectParam param) throws BizException {
        String id = IdMaker.takeProjectId();

        ProjectEntity sourceProjectEntity = projectDao.find(param.getProjectId());
        if (sourceProjectEntity == null)
            throw new BizException("源活动配置异常。");

        ProjectEntity project = new ProjectEntity();
        project.setProjectId(id);
        project.setProjectName(param.getName());
        project.setState(ProjectState.CREATED.getCode());
        project.setTempFlag(0);
        project.setTempType(param.getTempType());
        project.setOperator("sample_operator");

        // Only the "skins" key is carried over from the source attributes; every other attribute
        // comes from the request, and a missing source "skins" puts a null under that key.
        JSONObject sourceAttributes = JSONObject.parseObject(sourceProjectEntity.getAttributes());
        JSONObject attributes = param.getAttributes();
        attributes.put("skins", sourceAttributes.get("skins"));
        project.setAttributes(attributes.toString());
        project.setStartTime(param.getStartTime());
        project.setEndTime(param.getEndTime());
        // The template code is looked up before the project row is inserted. A missing code raises
        // BizException before this insert.
        //复制模板源码
        GitlabCodeEntity code = gitlabCodeService.findByProjectId(param.getProjectId());
        if(null==code){
            throw new BizException("模板javaCode不存在");
        }
        // The project row is written first and the copied code is then stored under the new id, as
        // two separate calls.
        insert(project);
        gitlabCodeService.insert(id, code.getCode());
        return id;
    }

    /**
     * The numeric id is the project id minus its first character, read as hexadecimal: an id such
     * as "p1a" gives "1a" and so 26. A remainder that is not valid hex throws
     * NumberFormatException before the insert.
     */
    public void insert(ProjectEntity entity) {
        Long projectIdNum = Long.parseLong(entity.getProjectId().substring(1), 16);
        entity.setProjectIdNum(projectIdNum);

        projectDao.insert(entity);
    }

    /**
     * Returns per-key stock failure messages. When the entity update touches no rows, nothing else
     * runs and the list is empty. A BizException from updatePreStock is raised after this method
     * has already written the entity and history rows.
     */
    public List<String> update(Project project) throws BizException {
        List<String> failedMsg = new ArrayList<>();
        if (update(project.getEntity())) {
            insertHistory(project.getEntity());
            // 库存变更
            this.updateOptionStock(project, failedMsg);
            // 对应的奖品库存
            this.updatePreStock(project);

            updatePrizeStock(project, failedMsg);
        }
        return failedMsg;
    }

    /**
     * Keeps one stock row per prize id, holding the sum of the stock of every non-thanks option
     * that points at that prize, and moves each stored total toward that sum.
     */
    private void updatePrizeStock(Project project, List<String> failedMsg) {
        List<String> prizeIds = new ArrayList<>(project.getPrizes().keySet());
        List<PrizeStockEntity> prizeStockList = prizeService.findPrizeStock(project.getId(), prizeIds);
        Map<String, Long> prizeStockMap = new HashMap<>();
        Set<String> optionIds = new HashSet<>();
        project.getStrategy().forEach((ruleId, rule) -> rule.getOptions().forEach(option -> {
            if (option.isThanks()) {
                return;
            }
            optionIds.add(option.getPrizeId());
            if (option.getStock() != null) {
                long accumulated = prizeStockMap.getOrDefault(option.getPrizeId(), 0L);
                prizeStockMap.put(option.getPrizeId(), accumulated + option.getStock());
            }
        }));
        for (PrizeStockEntity prizeStock : prizeStockList) {
            Long stock = prizeStockMap.get(prizeStock.getPrizeId());
            if (prizeStock.getTotalStock() == null || stock == null) {
                continue;
            }
        }
        // Existing rows are looked up by the prize ids that the options reference; with duplicate
        // keys the later row wins in the map.
        List<PrizeStockEntity> oldList = prizeService.findPrizeStock(project.getId(), new ArrayList<>(optionIds));
        Map<String, PrizeStockEntity> oldMap = oldList.stream()
                .collect(Collectors.toMap(PrizeStockEntity::getPrizeId, Function.identity(), (o, n) -> n));
        List<PrizeStockEntity> list = new ArrayList<>();
        // One entity is built per option, so a prize used by two options appears twice here until
        // the grouping below merges it.
        project.getStrategy().forEach((ruleId, rule) -> rule.getOptions().forEach(option -> {
            if (option.isThanks()) {
                return;
            }
            PrizeStockEntity newPrizeStock = new PrizeStockEntity();
            newPrizeStock.setProjectId(project.getId());
            newPrizeStock.setPrizeId(option.getPrizeId());
            newPrizeStock.setTotalStock(option.getStock());
            list.add(newPrizeStock);
        }));
        List<PrizeStockEntity> newList = new ArrayList<>();
        //处理相同奖品，累加库存
        list.parallelStream().collect(Collectors.groupingBy(PrizeStockEntity::getPrizeId, Collectors.toList())).forEach((k, v)->{
            v.stream().
                    reduce((a, b) -> new PrizeStockEntity(project.getId(), a.getPrizeId(),
                            a.getTotalStock() != null && b.getTotalStock() != null
                                    ? Long.valueOf(a.getTotalStock() + b.getTotalStock()) : null)).ifPresent(newList::add);
        });

        List<PrizeStockEntity> insertList = new ArrayList<>();
        newList.forEach(option -> {
            PrizeStockEntity oldStock = oldMap.get(option.getPrizeId());
            if (oldStock == null) {
                PrizeStockEntity newPrizeStock = new PrizeStockEntity();
                newPrizeStock.setProjectId(project.getId());
                newPrizeStock.setPrizeId(option.getPrizeId());
                newPrizeStock.setTotalStock(option.getTotalStock());
                insertList.add(newPrizeStock);
                return;
            }
            // Stored 50 and new 80 give +30 and an increment; new 40 gives −10 and a decrement of
            // 10; equal values make no call and count as success. If either side is null, a
            // non-null stored value is set to null, a null stored value takes the new value, and
            // two nulls do nothing.
            Long diffStock = null;
            if (option.getTotalStock() != null && oldStock.getTotalStock() != null) {
                diffStock = option.getTotalStock() - oldStock.getTotalStock();
            }
            boolean update = true;
            if (diffStock == null) {
                if (oldStock.getTotalStock() != null) {
                    update = prizeStockDao.updateTotalStock(oldStock.getProjectId(), oldStock.getPrizeId(), null) > 0;
                } else if (option.getTotalStock() != null) {
                    update = prizeStockDao.updateTotalStock(oldStock.getProjectId(), oldStock.getPrizeId(),
                            option.getTotalStock()) > 0;
                }
            } else if (diffStock > 0) {
                update =
                        prizeStockDao.updateTotalStockIncr(oldStock.getProjectId(), oldStock.getPrizeId(), diffStock) > 0;
            } else if (diffStock < 0) {
                update = prizeStockDao.updateTotalStockDecr(oldStock.getProjectId(), oldStock.getPrizeId(), -diffStock)
                        > 0;
            }
            // A write that affects no rows records a message instead of throwing, and the
            // remaining prizes are still processed.
            if (!update) {
                failedMsg.add(String.format("奖项[%s]：更新库存失败", option.getPrizeId()));
            }
        });
        // Prizes without a stored row are inserted together after all updates have been attempted.
        if (!insertList.isEmpty()) {
            prizeStockDao.batchInsert(insertList);
        }
    }

    /**
     * Reserves item stock for options whose prize is a TalrevexItemPrizeImpl of object, coupon or
     * virtual type. Quantities are summed per item id and each item is checked against its single
     * SKU stock. The reservation rows for the project are then fully replaced: matched rows are
     * updated, stale ones are deleted and new ones are inserted.
     */
    private void updatePreStock(Project project) throws BizException {
        Map<String, Prize> prizes = project.getPrizes();
        String projectId = project.getId();
        List<SkuPreStockEntity> olds = skuPreStockDao.listByProjectId(projectId);


        List<SkuPreStockEntity> getList = new ArrayList<>();

        project.getStrategy().forEach((ruleId, rule) -> rule.getOptions().forEach(option -> {
            if (option.isThanks()) {
                return;
            }
            SkuPreStockEntity skuPreStockEntity = new SkuPreStockEntity();
            Prize p = prizes.get(option.getPrizeId());
            if (!(p instanceof TalrevexItemPrizeImpl)) {
                return;
            }
            TalrevexItemPrizeImpl prize = (TalrevexItemPrizeImpl) p;
            // `is` is true when the reference type is none of the three goods types, and such
            // options are skipped.
            boolean is = !GoodsEnum.OBJECT.getStringCode().equals(prize.getRefType()) &&
                    !GoodsEnum.COUPONS.getStringCode().equals(prize.getRefType()) &&
                    !GoodsEnum.VIRTUAL.getStringCode().equals(prize.getRefType());
            if (is) {
                return;
            }
            String itemId1 = prize.getRefId();

            skuPreStockEntity.setProjectId(projectId);
            // The prize's refId must be a numeric item id; otherwise Long.parseLong throws
            // NumberFormatException.
            skuPreStockEntity.setItemId(Long.parseLong(itemId1));
            skuPreStockEntity.setQuantity(option.getStock());
            skuPreStockEntity.setBizSource("activity_" + projectId);
            getList.add(skuPreStockEntity);
        }));

        //处理相同itemId，累加库存
        List<SkuPreStockEntity> news = new ArrayList<>();
        // Options sharing an item id are merged with the same null-aware summing used for prize
        // stock. The merged entity keeps the first element's skuId, which is still unset at this
        // point.
        getList.parallelStream().collect(Collectors.groupingBy(SkuPreStockEntity::getItemId, Collectors.toList())).forEach((k, v) -> v.stream().reduce((a, b) -> new SkuPreStockEntity(a.getProjectId(), a.getItemId(),a.getSkuId(),
                a.getQuantity() != null && b.getQuantity() != null ? a.getQuantity() + b.getQuantity() : null, "activity_" + a.getProjectId())).ifPresent(news::add));

        // After grouping, each item id appears once, so the size checks below compare one expected
        // result per item.
        List<Long> itemIds = news.stream().map(SkuPreStockEntity::getItemId).collect(Collectors.toList());
        Map<Long, ItemEntity> itemMap = null;
        Map<Long, ItemSkuStockEntity> itemStockMap=null;
        if (itemIds.size() > 0) {
            List<ItemEntity> items = itemDao.listByIds(itemIds);
            // Each count must equal the number of distinct items: every item must exist, yield
            // exactly one SKU stock id and have that stock row. For example, three items where one
            // has two SKUs return four stock ids, and the call fails.
            if (itemIds.size() != items.size()) {
                throw new BizException("有商品不存在");
            }
            //只处理只有1个sku的物品
            List<Long> stockIds = itemSkuDao.listStockIdsByItemIds(itemIds);
            if (itemIds.size() != stockIds.size()) {
                throw new BizException("有商品是多sku");
            }
            List<ItemSkuStockEntity> stocks = itemSkuStockDao.listByIds(stockIds);
            if (itemIds.size() != stocks.size()) {
                throw new BizException("有商品库存不存在");
            }
            itemMap = items.stream().collect(Collectors.toMap(ItemEntity::getId, Function.identity(), (key1, key2) -> key2));
            itemStockMap = stocks.stream().collect(Collectors.toMap(ItemSkuStockEntity::getItemId, Function.identity(), (key1, key2) -> key2));
        }
        // itemMap and itemStockMap are only null when news is empty, in which case this loop body
        // never runs.
        for(SkuPreStockEntity entity:news){
            Long itemId=entity.getItemId();
            ItemEntity itemEntity=itemMap.get(itemId);
            if(null==itemEntity){
                throw new BizException("有商品不存在,id="+itemId);
            }
            ItemSkuStockEntity stockEntity= itemStockMap.get(itemId);
            if(null==stockEntity){
                throw new BizException("有商品库存不存在,id="+itemId);
            }
            // The reservation is bound to the item's single SKU taken from its stock row.
            entity.setSkuId(stockEntity.getSkuId());
            //商品限制库存
            if(GoodsEnum.DEFAULT_IS.getIntegerCode().equals(itemEntity.getStockLimit())){
                //活动库存不能为空
                if(entity.getQuantity()==null){
                    throw new BizException("商品限制库存，活动库存不能为空，itemId="+itemId);
                }else if(entity.getQuantity()>(stockEntity.getTotalStock()-stockEntity.getUsedStock())){
                    throw new BizException("商品限制库存，活动库存不足，itemId="+itemId);
                }

            }
            //商品未限制库存，活动库存为空则为8个9
            if(GoodsEnum.DEFAULT_NOT.getIntegerCode().equals(itemEntity.getStockLimit())){
                if(entity.getQuantity()==null){
                    entity.setQuantity(99999999L);
                }
            }
        }

        // Keyed by item id, which is unique after the grouping above.
        Map<Long, SkuPreStockEntity> newsMap = news.stream().collect(Collectors.toMap(SkuPreStockEntity::getItemId, Function.identity(), (key1, key2) -> key2));

        //全量入库（更新、插入、清理）
        //取出olds和news中都有的进行更新
        Collection<SkuPreStockEntity> intersection = CollUtil.intersection(news, olds);
        for (SkuPreStockEntity old : intersection) {
            SkuPreStockEntity newEntity = newsMap.get(old.getItemId());
            if (null == newEntity) {
                throw new BizException("系统错误");
            }
            old.setQuantity(newEntity.getQuantity());
        }

        if (intersection.size() > 0) skuPreStockDao.updateBatch(new ArrayList<>(intersection));


        //处理olds中多余的
        olds.removeAll(intersection);
        if (olds.size() > 0) {
            skuPreStockDao.deleteByIds(olds.stream().map(SkuPreStockEntity::getId).collect(Collectors.toList()));
        }

        //处理news中新增的
        news.removeAll(intersection);
        if (news.size() > 0) {
            skuPreStockDao.batchInsert(news);
        }
    }

    /**
     * Optimistic concurrency check: if the stored modified date is later than the one the entity
     * carries, someone else has saved in between, and a BizRuntimeException tells the user to edit
     * again. Equal dates pass. Returns true when at least one row was updated.
     */
    public boolean update(ProjectEntity entity) {
        Date newDate = projectDao.findModifiedDate(entity.getProjectId());
        if (entity.getGmtModified().before(newDate)) {
            throw new BizRuntimeException(ErrorCode.ERR_10000, "当前项目已被修改，请重现编辑");
        }
        return projectDao.update(entity) > 0;
    }

    /**
     * Same reconcile rules as updatePrizeStock, but keyed by option id with no summing: each
     * non-thanks option gets its own row, with the option id stored in the prizeId column of the
     * same prize stock table. Failure messages name the option id.
     */
    private void updateOptionStock(Project project, List<String> failedMsg) {
        List<String> prizeIds = new ArrayList<>(project.getPrizes().keySet());
        List<PrizeStockEntity> prizeStockList = prizeService.findPrizeStock(project.getId(), prizeIds);
        Map<String, Long> prizeStockMap = new HashMap<>();
        Set<String> optionIds = new HashSet<>();
        project.getStrategy().forEach((ruleId, rule) -> rule.getOptions().forEach(option -> {
            if (option.isThanks()) {
                return;
            }
            optionIds.add(option.getId());
            if (option.getStock() != null) {
                long accumulated = prizeStockMap.getOrDefault(option.getPrizeId(), 0L);
                prizeStockMap.put(option.getPrizeId(), accumulated + option.getStock());
            }
        }));
        for (PrizeStockEntity prizeStock : prizeStockList) {
            Long stock = prizeStockMap.get(prizeStock.getPrizeId());
            if (prizeStock.getTotalStock() == null || stock == null) {
                continue;
            }
        }
        // Rows are fetched by option id, and oldMap is keyed by getPrizeId, which holds the option
        // id for these rows.
        List<PrizeStockEntity> oldList = prizeService.findPrizeStock(project.getId(), new ArrayList<>(optionIds));
        Map<String, PrizeStockEntity> oldMap = oldList.stream()
                .collect(Collectors.toMap(PrizeStockEntity::getPrizeId, Function.identity(), (o, n) -> n));
        List<PrizeStockEntity> newList = new ArrayList<>();
        // Unlike the prize version, options without a stored row are collected straight into
        // newList. Options with a row are updated in place using the same diff cases: increment,
        // decrement, set to null, or set to the new value.
        project.getStrategy().forEach((ruleId, rule) -> rule.getOptions().forEach(option -> {
            if (option.isThanks()) {
                return;
            }
            PrizeStockEntity oldStock = oldMap.get(option.getId());
            if (oldStock == null) {
                PrizeStockEntity newPrizeStock = new PrizeStockEntity();
                newPrizeStock.setProjectId(project.getId());
                newPrizeStock.setPrizeId(option.getId());
                newPrizeStock.setTotalStock(option.getStock());
                newList.add(newPrizeStock);
                return;
            }
            Long diffStock = null;
            if (option.getStock() != null && oldStock.getTotalStock() != null) {
                diffStock = option.getStock() - oldStock.getTotalStock();
            }
            boolean update = true;
            if (diffStock == null) {
                if (oldStock.getTotalStock() != null) {
                    update = prizeStockDao.updateTotalStock(oldStock.getProjectId(), oldStock.getPrizeId(), null) > 0;
                } else if (option.getStock() != null) {
                    update = prizeStockDao.updateTotalStock(oldStock.getProjectId(), oldStock.getPrizeId(),
                            option.getStock()) > 0;
                }
            } else if (diffStock > 0) {
                update =
                        prizeStockDao.updateTotalStockIncr(oldStock.getProjectId(), oldStock.getPrizeId(), diffStock) > 0;
            } else if (diffStock < 0) {
                update = prizeStockDao.updateTotalStockDecr(oldStock.getProjectId(), oldStock.getPrizeId(), -diffStock)
                        > 0;
            }
            if (!update) {
                failedMsg.add(String.format("奖项[%s]：更新库存失败", option.getId()));
            }
        }));
        if (!newList.isEmpty()) {
            prizeStockDao.batchInsert(newList);
        }
    }

    /**
     * Records a snapshot of the saved entity. The commit id is the MD5 of the entity's full JSON,
     * so a change to any serialized field yields a different id. A hashing error is logged and
     * rethrown unchecked, so no history row is written in that case.
     */
    public void insertHistory(ProjectEntity entity) {
        ProjectHistoryEntity history = new ProjectHistoryEntity();
        history.setProjectId(entity.getProjectId());
        history.setProjectName(entity.getProjectName());
        history.setStartTime(entity.getStartTime());
        history.setEndTime(entity.getEndTime());
        history.setAttributes(entity.getAttributes());
        history.setState(entity.getState());
        history.setActivityType(entity.getActivityType());
        history.setOperator(entity.getOperator());
        try {
            history.setCommitId(MD5.md5(JSON.toJSONString(entity)));
        } catch (Exception e) {
            LOG.error("生成MD5出错", e);
            throw new IllegalStateException(e);
        }
        projectHistoryDao.insert(history);
    }

    public void updateState(String id, ProjectState state) {
        projectDao.updateState(id, state.getCode());
    }

    /**
     * Returns true only when the update changed at least one row.
     */
    public boolean updateOpenBs(String projectId, int openBs) {
        return projectDao.updateOpenBs(projectId, openBs) > 0;
    }

    /**
     * Releases the project's reserved item stock, but only if some item prize has a non-recharge
     * type and a non-blank refId. Otherwise nothing is released. The release itself is by project
     * id; the collected item ids appear only in the log and the error message.
     */
    public void releasePrizeStock(Project project) {
        List<Long> itemIds = new ArrayList<>();
        project.getPrizes().forEach((id, prize) -> {
            if (prize instanceof TalrevexItemPrizeImpl) {
                TalrevexItemPrizeImpl talrevexPrize = (TalrevexItemPrizeImpl) prize;
                if (!(TalrevexItemPrizeImpl.RECHARGE_SET.contains(talrevexPrize.getRefType()))
                        && StringUtils.isNotBlank(talrevexPrize.getRefId())) {
                    itemIds.add(Long.valueOf(talrevexPrize.getRefId()));
                }
            }
        });
        if (itemIds.isEmpty()) {
            return;
        }
        try {
            skuPreStockDao.releaseProjectStock(project.getId());
        } catch (Exception e) {
            LOG.error(String.format("项目[%s]：释放锁定库存出错 -> %s", project.getId(), StringUtils.join(itemIds, ',')), e);
            throw new BizRuntimeException("释放锁定库存失败：\n" + StringUtils.join(itemIds, ','));
        }
    }

    /**
     * A blank name means no name filter. A name starting with "p" is treated as an exact project
     * id, ignoring template and paging, with a total of 0 or 1. Otherwise the offset is (page − 1)
     * × pageSize, so page 3 with size 20 skips 40 rows.
     */
    public PageVO<SimpleProjectVO> page(String name, int template, int page, int pageSize) {
        final String queryName = StringUtils.isBlank(name) ? null : name;

        int totalCount = 0;
        List<ProjectEntity> list;
        if (queryName != null && queryName.startsWith("p")) {
            ProjectEntity entity = projectDao.findSimple(queryName);
            if (entity == null) {
                list = Collections.emptyList();
            } else {
                list = Collections.singletonList(entity);
                totalCount = 1;
            }
        } else {
            list = projectDao.find4Page(queryName, template, (page - 1) * pageSize, pageSize);
            totalCount = projectDao.count4Page(queryName, template);
        }

        PageVO<SimpleProjectVO> result = new PageVO<>();
        result.setTotalCount(totalCount);

        if (CollectionUtils.isEmpty(list)) {
            result.setList(Collections.emptyList());
            return result;
        }
        // Each listed project is flagged with rankingConfig 1 when it has any ranking or
        // leaderboard config, which costs two count queries per project.
        list.forEach(pe -> {
            int count = rankingConfigService.counts(pe.getProjectId());
            int newLeaderboardCount = leaderboardConfigService.counts(pe.getProjectId());
            if (count > 0 || newLeaderboardCount > 0) {
                pe.setRankingConfig(1);
            }
        });
        result.setList(list.stream().map(SimpleProjectVO::new).collect(Collectors.toList()));
        return result;
    }

    /**
     * Each operator variable and prize id in the given attributes that is not among the project's
     * own operators or prizes is searched for in the project's action code. Matches come back as
     * messages, and the result is empty when either argument is null.
     */
    public List<String> checkReference4Delete(Project project, JSONObject attributes) {
        if (project == null || attributes == null) {
            return Collections.emptyList();
        }
        List<String> referenceErrors = new ArrayList<>();
        // 操作
        JSONArray operationArray = attributes.getJSONArray("operateConfig");
        if (operationArray != null) {
            for (Object obj : operationArray) {
                JSONObject config = (JSONObject) obj;
                // The configs are built with no project and the CheckExcludeCode level, only to
                // read their variable or id.
                OperationConfig operationConfig = ProjectBuildFactory.buildOperationConfig(null, config);
                String variable = operationConfig.getVariable();
                if (project.getOperatorConfig().containsKey(variable)) {
                    continue;
                }
                referenceErrors.addAll(checkReference(project, variable));
            }
        }
        // 奖品
        JSONArray prizeArray = attributes.getJSONArray("prizes");
        if (prizeArray != null) {
            for (Object obj : prizeArray) {
                JSONObject config = (JSONObject) obj;
                Prize prize = ProjectBuildFactory.buildPrize(null, config, Project.CheckLevel.CheckExcludeCode);
                String prizeId = prize.getId();
                if (project.getPrizes().containsKey(prizeId)) {
                    continue;
                }
                referenceErrors.addAll(checkReference(project, prizeId));
            }
        }
        return referenceErrors;
    }


    /**
     * Mutates attributes in place for display: every option JSON under "rules" gets totalStock and
     * usedStock from the option-keyed rows written by updateOptionStock, or 0 and 0 when no row
     * exists. Attributes without "rules" are left untouched.
     */
    public void fillOptionStock(ProjectEntity entity, JSONObject attributes) {
        JSONArray ruleArray = attributes.getJSONArray("rules");
        if (ruleArray == null) {
            return;
        }
        List<String> optionIds = new ArrayList<>();
        // Rules are built only to collect option ids for one batched stock query; the values are
        // then written back into the raw JSON options.
        List<Strategy> rules =
                ruleArray.stream().map(o -> ProjectBuildFactory.buildRule(null, (JSONObject) o,
                        Project.CheckLevel.CheckExcludeCode)).collect(Collectors.toList());
        rules.forEach(rule -> rule.getOptions().forEach(option -> optionIds.add(option.getId())));
        Map<String, PrizeStockEntity> stockMap =
                optionIds.isEmpty() ? Collections.emptyMap() :
                        prizeService.findPrizeStock(entity.getProjectId(), optionIds).stream()
                                .collect(Collectors.toMap(PrizeStockEntity::getPrizeId, Function.identity(),
                                        (o, n) -> n));
        ruleArray.forEach(o -> {
            JSONObject rule = (JSONObject) o;
            JSONArray options = rule.getJSONArray("options");
            if (options == null) {
                return;
            }
            options.forEach(optionJson -> {
                JSONObject option = (JSONObject) optionJson;
                String prizeId = option.getString("id");
                PrizeStockEntity prizeStockEntity = stockMap.get(prizeId);
                if (prizeStockEntity == null) {
                    option.put("totalStock", 0);
                    option.put("usedStock", 0);
                } else {
                    option.put("totalStock", prizeStockEntity.getTotalStock());
                    option.put("usedStock", prizeStockEntity.getUsedStock());
                }
            });
        });
    }

    /**
     * Collects one message for every action, across all playways, whose code contains the given
     * value.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public List<String> checkReference(Project project, String value) {
        List<String> result = new ArrayList<>();
        for (Map.Entry<String, Playway<?>> playwayEntry : project.getPlayways().entrySet()) {
            Playway<?> playway = playwayEntry.getValue();
            for (Map.Entry<String, ? extends Action<?>> actionEntry : playway.getActions().entrySet()) {
                Action<?> action = actionEntry.getValue();
                String msg = actionReference(playway, action, value);
                if (msg != null) {
                    result.add(msg);
                }
            }
        }
        return result;
    }

    /**
     * Only AbstractAction instances expose code to inspect. The message has the form
     * "[playwayId][actionId]<action type description>…[value]", and null is returned when nothing
     * matches.
     */
    private String actionReference(Playway<?> playway, Action<?> action, String value) {
        String codeArea = null;
        if (action instanceof AbstractAction) {
            AbstractAction abstractAction = (AbstractAction) action;
            String code = abstractAction.getCode();
            if (codeAreaReference(code, value)) {
                codeArea = ActionTypeEnum.toEnum(action.getType()).getDesc();
            }
        }
        return codeArea == null ? null :
                String.format("[%s][%s]%s代码区引用[%s]", playway.getId(), action.getId(), codeArea, value);
    }

    /**
     * StringUtils.contains returns false when either argument is null. The match is a plain
     * substring test, so a value "p1" also matches code that mentions "p10".
     */
    private boolean codeAreaReference(String codeArea, String value) {
        return StringUtils.contains(codeArea, value);
    }

}
