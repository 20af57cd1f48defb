/*
 * Binds one user id to a request context and to the user-data, stage-property and direct-prize
 * services, and answers per-user SDK calls with them. Stage-property reads resolve the prize
 * subtype from the context's project prize map before querying UserSpService. Custom user data is
 * stored as strings keyed by project, user and key. The long and expiry variants all funnel into
 * putUserData(key, value, Date), which calls UserDataService. The class carries no Spring
 * annotation, so instances are built with their collaborators passed to the constructor.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.playway;

import cn.com.talrevex.creditsclub.core.playways.base.service.DirectSendPrizeService;
import cn.com.talrevex.creditsclub.core.playways.base.service.UserDataService;
import cn.com.talrevex.creditsclub.core.playways.base.service.UserSpService;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.prize.Prize;
import cn.com.talrevex.creditsclub.core.project.prize.PrizeTypeEnum;
import cn.com.talrevex.creditsclub.sdk.playway.base.UserContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserContextImpl implements UserContext {

    private final String userId;
    private final UserDataService userDataService;
    private final ProjectRequestContext context;
    private final UserSpService userSpService;
    private final DirectSendPrizeService directSendPrizeService;

    /**
     * All collaborators are stored as given and none is checked for null.
     */
    public UserContextImpl(String userId, ProjectRequestContext context, UserDataService userDataService, UserSpService userSpService, DirectSendPrizeService directSendPrizeService) {
        this.userId = userId;
        this.context = context;
        this.userDataService = userDataService;
        this.userSpService = userSpService;
        this.directSendPrizeService = directSendPrizeService;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    private int getSpType(String spId){
        // spId must be a configured prize, because the result of get(spId) is dereferenced
        // directly.
        return context.getProject().getPrizes().get(spId).getSubType();
    }

    @Override
    public Long getStageProperty(String prizeId){
        return userSpService.find(context.getProjectId(), userId, prizeId, getSpType(prizeId));
    }

    @Override
    public boolean sendPrizeWithDirect(String strategyId, String prizeId) {
        // The prize is taken from the project's map and passed to sendByTimer with this user and
        // the strategy id. Map.get gives null for an unknown id.
        Prize prize = context.getProject().getPrizes().get(prizeId);
        return directSendPrizeService.sendByTimer(userId, strategyId, prize);
    }

    @Override
    public Map<String, Long> getAllStageProperty(){
        // Uses the same logic as ProjectApiImpl.getSomebodyAllStageProperty: every SP prize of the
        // project appears in the result, with 0 when the user has no stored count.
        Project x = context.getProject();
        List<cn.com.talrevex.creditsclub.sdk.playway.base.Prize> sps=new ArrayList<>();
        for(String key: x.getPrizes().keySet()){
            cn.com.talrevex.creditsclub.sdk.playway.base.Prize p = x.getPrizes().get(key);
            if(p.getType().intValue()== PrizeTypeEnum.SP.getType()){
                sps.add(p);
            }
        }
        Map<String, Long> map = userSpService.findAllSp(context.getProject(), userId);
        Map<String,Long> result = new HashMap<>();
        for(cn.com.talrevex.creditsclub.sdk.playway.base.Prize p:sps){
            result.put(p.getId(), map.get(p.getId()) == null ? 0 : map.get(p.getId()));
        }
        return result;
    }

    @Override
    public void putUserData(String key, String value) {
        // A null Date means no expiry time is passed on to the service.
        putUserData(key, value, (Date)null);
    }

    @Override
    public void putUserDataLong(String key, long value) {
        // Longs are stored as their decimal string, so 42 becomes "42", which getUserDataLong
        // parses back.
        putUserData(key, value+"");
    }

    @Override
    public void putUserData(String key, String value, Date expireTime) {
        userDataService.addCustomUserData(context.getProjectId(), userId, key, value, expireTime);
    }

    @Override
    public void putUserDataLong(String key, long value, Date expireTime) {
        putUserData(key, value+"", expireTime);
    }

    @Override
    public void putUserData(String key, String value, int expireSeconds) {
        // Converts relative seconds to an absolute Date, so 60 gives now plus 60,000 ms.
        // Multiplying by 1000L widens to long, so 3,000,000 seconds gives 3,000,000,000 ms without
        // int overflow.
        putUserData(key, value, new Date(System.currentTimeMillis() + expireSeconds*1000L));
    }

    @Override
    public void putUserDataLong(String key, long value, int expireSeconds) {
        putUserData(key, value+"", expireSeconds);
    }

    @Override
    public String getUserData(String key) {
        return userDataService.queryCustomUserData(context.getProjectId(), userId, key);
    }

    @Override
    public Long getUserDataLong(String key) {
        // Returns null when nothing is stored. A stored value that is not a decimal long makes
        // Long.valueOf throw NumberFormatException.
        String data = getUserData(key);
        if(data == null){
            return null;
        }
        return Long.valueOf(data);
    }


}
