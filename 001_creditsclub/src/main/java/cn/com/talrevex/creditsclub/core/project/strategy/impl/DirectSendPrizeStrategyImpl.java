/*
 * Awards the strategy's first option directly, with no draw. execute first checks that a Talrevex
 * item prize has stock configured, unless its ref type is a recharge type. It then calls useStock
 * for the option and for the prize, and pre-deducts SKU stock for item types in
 * ACTIVITY_ORDER_ITEM_ITYPE_SET. Only after that does it write a user prize record and run the
 * prize with that record's id. Each failed check throws BizRuntimeException, and the profiling
 * entered at the start is released in finally on every path.
 */
package cn.com.talrevex.creditsclub.core.project.strategy.impl;

import cn.com.talrevex.creditsclub.comm.constants.CommConstants;
import cn.com.talrevex.creditsclub.core.playways.base.entity.UserPrizeRecordEntity;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.prize.Prize;
import cn.com.talrevex.creditsclub.core.project.prize.impl.TalrevexItemPrizeImpl;
import cn.com.talrevex.creditsclub.core.project.strategy.AbstractStrategy;
import cn.com.talrevex.creditsclub.core.project.strategy.DefaultStrategyResult;
import cn.com.talrevex.creditsclub.core.project.strategy.option.Option;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.goods.dao.SkuPreStockDao;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.ErrorCode;
import cn.com.talrevex.creditsclub.sdk.StrategyResult;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class DirectSendPrizeStrategyImpl extends AbstractStrategy {

    public DirectSendPrizeStrategyImpl(Project project, JSONObject rule) {
        super(project, rule);
    }

    @Override
    public StrategyResult execute(String userId, Long recordId, ProjectRequestContext context) {
        try {
            DBTimeProfile.enter("DirectSendPrizeStrategy.execute");
            // Only the first option is ever used; any later options in the list are ignored.
            List<Option> options = this.getOptions();
            if (CollectionUtils.isEmpty(options)) {
                throw new BizRuntimeException("option is null, projectId=" + context.getProjectId() + ", strategyId=" + this.getId());
            }

            // execute assumes this prize is non-null. Any prize-type test below that fails still
            // reaches prize.getStock() at the prize stock call.
            Prize prize = options.get(0).getPrize();

            //非充值类必须配置库存
            if (prize instanceof TalrevexItemPrizeImpl) {
                // Recharge-type items are exempt from the stock requirement; other Talrevex items
                // must have a non-null stock.
                boolean isRecharge = TalrevexItemPrizeImpl.RECHARGE_SET.contains(((TalrevexItemPrizeImpl) prize).getRefType());
                // Prizes that are not Talrevex items skip this check and go straight to the stock
                // calls with whatever getStock returns.
                if (!isRecharge && prize.getStock() == null) {
                    throw new BizRuntimeException("奖品[" + prize.getId() + "]未配置库存");
                }
            }

            // Option stock is checked before prize stock, keyed by this strategy's project id and
            // the option id; a false result becomes ERR_10016.
            boolean ret1 = this.getPrizeStockService().useStock(this.getProject().getId(), options.get(0).getId(), options.get(0).getStock());
            if (!ret1) {
                throw new BizRuntimeException(ErrorCode.ERR_10016, "奖项[" + options.get(0).getId() + "]库存限制");
            }

            // Prize stock is keyed by the prize's own project id rather than the context's project
            // id.
            boolean ret = this.getPrizeStockService().useStock(prize.getProject().getId(), prize.getId(), prize.getStock());
            if (!ret) {
                throw new BizRuntimeException(ErrorCode.ERR_10016, "奖品[" + prize.getId() + "]库存限制");
            }

            if (prize instanceof TalrevexItemPrizeImpl
                    && CommConstants.ACTIVITY_ORDER_ITEM_ITYPE_SET.contains(((TalrevexItemPrizeImpl) prize).getRefType())) {//预扣库存
                // The DAO is looked up by bean name on every call rather than held in a field.
                SkuPreStockDao skuPreStockDao = (SkuPreStockDao)BeanFactory.getBean("skuPreStockDao");
                // Deducts 1 for the prize's refId within the request's project id; any result of
                // zero or less is treated as failure.
                Integer upRes = skuPreStockDao.reduceStock(context.getProjectId(), ((TalrevexItemPrizeImpl) prize).getRefId(), 1);
                if (upRes<=0) {
                    throw new BizRuntimeException("奖品["+prize.getId()+"]预扣库存限制");
                }
            }

            // The record is inserted before prize.execute so the prize receives its id. The same
            // id is also appended to the result URL.
            Long userPrizeRecordId = insertUserPrizeRecord(prize, userId, context);
            prize.execute(userId, userPrizeRecordId, context);

            DefaultStrategyResult result = new DefaultStrategyResult();
            result.setPrizeId(prize.getId());
            result.setOptionId(options.get(0).getId());
            result.setOptionName(options.get(0).getName());
            result.setOptionImg(options.get(0).getIcon());
            result.setPrizeType(prize.getType());
            result.setUserRecordId(userPrizeRecordId);
            // String concatenation appends the id as text, so a URL of "/detail?id=" and record 42
            // give "/detail?id=42". A null URL gives "null42".
            result.setUrl(prize.getUrl() + userPrizeRecordId);

            return result;
        } finally {
            // Pairs with the enter call at the top and runs on both return and exception.
            DBTimeProfile.release();
        }
    }

    /**
     * Builds and stores the user's prize record. extra holds type, name and icon, plus refId,
     * refType and degree for Talrevex items.
     */
    private Long insertUserPrizeRecord(Prize prize, String userId, ProjectRequestContext context) {
        UserPrizeRecordEntity userPrizeRecord = new UserPrizeRecordEntity();

        userPrizeRecord.setProjectId(prize.getProject().getId());
        userPrizeRecord.setStrategyId(getId());
        userPrizeRecord.setUserId(userId);
        userPrizeRecord.setPrizeId(prize.getId());
        userPrizeRecord.setRelationId(null);
        JSONObject extra = new JSONObject();
        extra.put("type", prize.getType());
        extra.put("name", prize.getName());
        extra.put("icon", prize.getIcon());
        if (prize instanceof TalrevexItemPrizeImpl) {
            extra.put("refId", ((TalrevexItemPrizeImpl) prize).getRefId());
            extra.put("refType", ((TalrevexItemPrizeImpl) prize).getRefType());
            // A "degree" value in the request context overrides the prize's configured degree. It
            // is cast to String, so any other type throws ClassCastException.
            Object degreeTemp = context.getValue("degree");
            String degree = ((TalrevexItemPrizeImpl) prize).getDegree();
            if (degreeTemp != null) {
                degree = (String) degreeTemp;
            }
            extra.put("degree", degree);
        }
        userPrizeRecord.setExtra(extra.toJSONString());
        this.getUserPrizeRecordService().insert(userPrizeRecord);

        // Returns the id only if the insert call sets it on the entity.
        return userPrizeRecord.getId();
    }

}
