/*
 * Turns an activity award into either a prize order or a credit grant, chosen by the award's item
 * type. Types in CommConstants.ACTIVITY_ORDER_ITEM_ITYPE_SET are copied into an OrderCreateRequest
 * for OrderCreateService.create, and the id it returns is passed back. The type "increase-credits"
 * becomes an AddCreditsRequest submitted to AddCreditsToDeveloper.
 */
package cn.com.talrevex.creditsclub.order.service;

import cn.com.talrevex.creditsclub.comm.constants.CommConstants;
import cn.com.talrevex.creditsclub.comm.excption.BizException;
import cn.com.talrevex.creditsclub.credits.enums.SourceBizTypeEnum;
import cn.com.talrevex.creditsclub.credits.param.AddCreditsRequest;
import cn.com.talrevex.creditsclub.credits.service.AddCreditsToDeveloper;
import cn.com.talrevex.creditsclub.order.pramas.ActivityAwardParams;
import cn.com.talrevex.creditsclub.order.pramas.OrderCreateRequest;
import cn.com.talrevex.wolf.utils.NumberUtils;

import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ActivityAwardService {

    @Resource
    private OrderCreateService orderCreateService;

    @Resource
    private AddCreditsToDeveloper addCreditsToDeveloper;

    public Long award(ActivityAwardParams awardParams) throws BizException {
        // The set is checked first, so a type in it takes the order path even if it equals
        // "increase-credits". The credits path and any unmatched type both end at the final return
        // of 0L.
        if(CommConstants.ACTIVITY_ORDER_ITEM_ITYPE_SET.contains(awardParams.getItemType())){
            //发奖处理
            OrderCreateRequest orderCreateRequest = new OrderCreateRequest();
            orderCreateRequest.setActId(awardParams.getActId());
            orderCreateRequest.setConsumerId(awardParams.getConsumerId());
            orderCreateRequest.setItemId(awardParams.getItemId());
            orderCreateRequest.setTransfer(awardParams.getTransfer());
            orderCreateRequest.setExtJson(awardParams.getExtJson());
            orderCreateRequest.setBizId(awardParams.getBizId());
            return orderCreateService.create(orderCreateRequest);
        } else if(Objects.equals("increase-credits", awardParams.getItemType())){

            AddCreditsRequest request=new AddCreditsRequest();
            request.setBizType(SourceBizTypeEnum.ACTIVITY);
            request.setConsumerId(awardParams.getConsumerId());
            // The degree string is the credit amount, so it must be present and pass
            // NumberUtils.isNumeric before Long.valueOf parses it; a degree of "50" grants 50
            // credits.
            if(awardParams.getDegree() == null || !NumberUtils.isNumeric(awardParams.getDegree())){
                throw new BizException("积分奖品没有配置相应的档位值");
            }
            Long credits = Long.valueOf(awardParams.getDegree());
            request.setCredits(credits);
            request.setTransfer(awardParams.getTransfer());
            // The activity type is prefixed to the caller's bizId, so the credit record's bizId is
            // the two strings joined.
            request.setBizId(SourceBizTypeEnum.ACTIVITY.getType() + awardParams.getBizId());
            request.setSourceRelationId(awardParams.getActId());
            // The order path stores extJson as extension data; here the same field is reused as
            // the credit description.
            request.setDescription(awardParams.getExtJson());
            addCreditsToDeveloper.submit(request);
        }
        return 0L;
    }
}
