/*
 * Serves the project-level SDK calls of a playway by reading the current project, playway, action
 * and user ids from the request context held by RequestLocal, then passing them with the caller's
 * arguments to the injected services. Prize definitions come straight from the context's Project
 * prize map. Stock, stage-property counts, options, user data, whitelist checks and prize records
 * go through their services. Entity and VO results are cast to the SDK interface types. Each call
 * re-reads the context, so every method depends on a request context being bound to the calling
 * thread.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.playway;

import cn.com.talrevex.creditsclub.core.playways.base.entity.PrizeStockEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.KvService;
import cn.com.talrevex.creditsclub.core.playways.base.service.LockService;
import cn.com.talrevex.creditsclub.core.playways.base.service.PrizeStockService;
import cn.com.talrevex.creditsclub.core.playways.base.service.ProjectWhiteListService;
import cn.com.talrevex.creditsclub.core.playways.base.service.UserDataService;
import cn.com.talrevex.creditsclub.core.playways.base.service.UserPrizeRecordService;
import cn.com.talrevex.creditsclub.core.playways.base.service.UserSpService;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.ProjectService;
import cn.com.talrevex.creditsclub.core.project.prize.PrizeTypeEnum;
import cn.com.talrevex.creditsclub.core.project.tool.DefaultHttpHelper;
import cn.com.talrevex.creditsclub.core.project.tool.HttpClientBuilder;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.core.vo.OptionVO;
import cn.com.talrevex.creditsclub.core.vo.UserPrizeRecordVO;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.data.Option;
import cn.com.talrevex.creditsclub.sdk.data.UserPrizeRecord;
import cn.com.talrevex.creditsclub.sdk.playway.base.Prize;
import cn.com.talrevex.creditsclub.sdk.playway.base.PrizeStock;
import cn.com.talrevex.creditsclub.sdk.playway.base.UserData;
import cn.com.talrevex.creditsclub.sdk.utils.HttpHelper;
import cn.com.talrevex.creditsclub.sdk.utils.ProjectApi;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.stereotype.Component;

@Component("projectApi")
public class ProjectApiImpl implements ProjectApi{

    @Resource
    private PrizeStockService prizeStockService;
    @Resource
    private KvService kvService;

    @Resource
    private LockService lockService;

    @Resource
    private UserSpService userSpService;
    @Resource
    private ConfigurableApplicationContext configurableApplicationContext;

    @Resource
    private ProjectService projectService;
    @Resource
    private UserDataService userDataService;

    @Resource
    private ProjectWhiteListService projectWhiteListService;
    @Resource
    private UserPrizeRecordService userPrizeRecordService;


    /**
     * The context is looked up on every call rather than cached in a field, because this bean is a
     * Spring singleton shared across requests while the context belongs to the current request.
     */
    protected ProjectRequestContext getContext(){
        return RequestLocal.getRequestContext();
    }


    @Override
    public PrizeStock getPrizeStock(String prizeId) {
        // The single id is wrapped in a list so the batch lookup can be reused. The method returns
        // null when no stock row exists for the prize in this project, and otherwise returns the
        // first row.
        List<PrizeStockEntity> prizeStocks = prizeStockService.findPrizeStock(getContext().getProjectId(), Arrays.asList(prizeId));
        if (prizeStocks.isEmpty()) {
            return null;
        }
        return prizeStocks.get(0);
    }

    @Override
    public List<PrizeStock> listPrizeStock(List<String> prizeIds) {
        // A null or empty id list returns at once without a service call, and an empty service
        // result also maps to an empty list. Each PrizeStockEntity is cast to PrizeStock, which
        // relies on the entity implementing that interface.
        if (CollectionUtils.isEmpty(prizeIds)) {
            return Collections.emptyList();
        }

        List<PrizeStockEntity> prizeStocks = prizeStockService.findPrizeStock(getContext().getProjectId(), prizeIds);

        if (CollectionUtils.isEmpty(prizeStocks)){
            return Collections.emptyList();
        }

        return prizeStocks.stream()
                .map(prizeStockEntity -> (PrizeStock) prizeStockEntity)
                .collect(Collectors.toList());
    }



    @Override
    public Prize getPrize(String prizeId) {
        // Reads from the in-memory prize map of the current project, so an id that is not
        // configured gives null.
        return getContext().getProject().getPrizes().get(prizeId);
    }

    @Override
    public List<Prize> getPrizes(List<String> prizeIds) {
        // Keeps the order of prizeIds and drops ids that are not in the project's prize map. For
        // example, [a, x, b] with x unknown gives [a, b], and a repeated id adds its prize twice.
        List<Prize> prizeList = new ArrayList<>();
        for (String prizeId : prizeIds){
            Prize prize = getContext().getProject().getPrizes().get(prizeId);
            if(prize != null){
                prizeList.add(prize);
            }
        }
        return prizeList;
    }

    @Override
    public Long giveStageProperty(String userId, String spId, int quantity) {
        // The prize's type, not its subtype, is passed to the service. spId must be a configured
        // prize id, because the result of get(spId) is dereferenced directly.
        return this.userSpService.giveStageProperty(
                getContext().getProjectId(),
                getContext().getPlaywayId(),
                getContext().getActionId(),
                userId,
                spId,
                getContext().getProject().getPrizes().get(spId).getType(),
                quantity
                );
    }

    @Override
    public HttpHelper getHttpHelper() {
        // The bean name is the project id followed by HttpClient, so project p1 gives p1HttpClient
        // and clients are keyed per project.
        String beanName=getContext().getProjectId()+"HttpClient";
        return new DefaultHttpHelper(HttpClientBuilder.createHttpClient(beanName));
    }

    @Override
    public HttpHelper getHttpHelper(String clientId, KeyStore keyStore) {
        // A $-separated clientId is added so each client and keystore pair gets its own name, for
        // example p1$abcHttpClient.
        String beanName=getContext().getProjectId()+"$"+clientId+"HttpClient";
        return new DefaultHttpHelper(HttpClientBuilder.createHttpClient(keyStore,beanName));
    }

    @Override
    public Boolean consumeStageProperty(String userId, String prizeId, int quantity) {
        // Unlike giveStageProperty, this call passes the prize's subtype. prizeId must exist in
        // the project's prize map.
        int spType=getContext().getProject().getPrizes().get(prizeId).getSubType();
        return this.userSpService.stagePropertyDecr(getContext().getProjectId(),
                getContext().getPlaywayId(),
                getContext().getActionId(),
                userId,
                prizeId,
                spType,
                quantity
        );
    }

    @Override
    public Map<String, Long> getSomebodyAllStageProperty(String userId) {
        // Collects every prize of type SP from the project, then fills the result with the user's
        // stored count for each one. Counts that findAllSp returns for ids not configured as SP
        // are not copied into the result.
        Project x=getContext().getProject();
        List<Prize> sps=new ArrayList<>();
        for(String key:x.getPrizes().keySet()){
            Prize p=x.getPrizes().get(key);
            if(p.getType().intValue()== PrizeTypeEnum.SP.getType()){
                sps.add(p);
            }
        }
        Map<String, Long> map=this.userSpService.findAllSp(getContext().getProject(),userId);
        Map<String,Long> result=new HashMap<>();
        for(Prize p:sps){
            // A missing count defaults to 0, so every configured SP appears. For example, SPs s1
            // and s2 with stored {s1:3} give {s1:3, s2:0}.
            result.put(p.getId(),map.get(p.getId())==null?0:map.get(p.getId()));
        }
        return result;
    }

    @Override
    public Long getSomebodyStageProperty(String userId, String spId) {
        // The subtype of spId is resolved from the project prize map through getSpType before the
        // lookup.
        return this.userSpService.find(getContext().getProjectId(),
                 userId,
                 spId,
                getSpType(spId)
        );
    }


    /**
     * Throws NullPointerException for an id that is missing from the project's prize map.
     */
    private int getSpType(String spId){
        return getContext().getProject().getPrizes().get(spId).getSubType();
    }

    @Override
    public List<Option> queryOptions(String strategyId) {
        // The third argument is passed as null. An empty result gives an empty list, and OptionVO
        // items are cast to Option.
        List<OptionVO> prizes = projectService.findOptions(getContext().getProject(), strategyId, null);
        if (CollectionUtils.isEmpty(prizes)) {
            return Collections.emptyList();
        }
        return prizes.stream().map(optionVO -> (Option)optionVO).collect(Collectors.toList());
    }

    @Override
    public List<UserData> batchListUserData(String key, List<String> userIds) {
        // Null or empty ids return at once. More than 500 ids are rejected with
        // BizRuntimeException before any lookup, so callers must split larger sets into batches.
        if (CollectionUtils.isEmpty(userIds)) {
            return Collections.emptyList();
        }
        if (userIds.size() > 500) {
            throw new BizRuntimeException("查询个数不能超过500");
        }
        return userDataService.batchListUserData(userIds, getContext().getProjectId(), key);
    }

    @Override
    public Boolean isWhiteListUser(String projectId, String partnerUserId) {
        // A blank projectId falls back to the current project's id, so another project can be
        // checked by naming it. The user counts as whitelisted when the service reports a count of
        // at least one.
        return projectWhiteListService.findByPartnerUserId(StringUtils.isBlank(projectId) ? getContext().getProject().getId() : projectId, partnerUserId) > 0;
    }

    @Override
    public List<UserPrizeRecord> listUserPrizeRecord(boolean ignoreAddCredit) {
        // Uses the user id of the current request.
        return listSomebodyUserPrizeRecord(getContext().getUserId(), ignoreAddCredit);
    }

    @Override
    public List<UserPrizeRecord> listSomebodyUserPrizeRecord(String userId, boolean ignoreAddCredit) {
        // ignoreAddCredit is forwarded unchanged. Results are cast from UserPrizeRecordVO to the
        // SDK UserPrizeRecord type.
        List<UserPrizeRecordVO> prizes = userPrizeRecordService.findUserRecord(getContext().getProjectId(),userId, ignoreAddCredit);
        if (CollectionUtils.isEmpty(prizes)) {
            return Collections.emptyList();
        }
        return prizes.stream().map(userPrizeRecordVO -> (UserPrizeRecord) userPrizeRecordVO).collect(Collectors.toList());
    }

    private String genKey(String key){
        // Prefixes the key with the project id and an underscore, so key score in project p1
        // becomes p1_score.
        return getContext().getProjectId()+"_"+key;
    }
}
