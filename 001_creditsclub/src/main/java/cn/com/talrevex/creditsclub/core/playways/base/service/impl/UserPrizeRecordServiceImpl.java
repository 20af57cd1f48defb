/*
 * Reads the prize records of one user or of a set of strategies and turns each row into a view
 * object, with its extra string parsed as JSON. Both finders share toVOs, which can drop records
 * whose extra marks them as credit-adding prizes.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.dao.UserPrizeRecordDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.UserPrizeRecordEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.UserPrizeRecordService;
import cn.com.talrevex.creditsclub.core.project.prize.impl.TalrevexItemPrizeImpl;
import cn.com.talrevex.creditsclub.core.vo.UserPrizeRecordVO;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("userPrizeRecordService")
public class UserPrizeRecordServiceImpl implements UserPrizeRecordService {

    /**
     * 用户中奖记录最多返回条数
     */
    private static final int USER_RECORD_LIMIT = 1000;

    @Resource
    private UserPrizeRecordDao userPrizeRecordDao;

    @Override
    public void insert(UserPrizeRecordEntity record) {
        userPrizeRecordDao.insert(record);
    }

    /**
     * The flag is passed as "ignore the prizes that add credits" by every caller.
     */
    @Override
    public List<UserPrizeRecordVO> findUserRecord(String projectId, String userId, boolean ignoreAddCredits) {
        // The 1000-row cap applies before filtering, so dropping add-credit rows can return fewer:
        // fetching 1000 rows of which 30 are add-credit returns 970.
        return toVOs(userPrizeRecordDao.findUserRecord(projectId, userId, USER_RECORD_LIMIT), ignoreAddCredits);
    }

    @Override
    public List<UserPrizeRecordVO> findStrategyUserRecord(String projectId, List<String> strategyIds, boolean ignoreAddCredits, Integer max) {
        // max goes to the DAO as the row cap, and the add-credit filter again runs after it.
        return toVOs(userPrizeRecordDao.findStrategyUserRecord(projectId, strategyIds, max, null), ignoreAddCredits);
    }

    private List<UserPrizeRecordVO> toVOs(List<UserPrizeRecordEntity> list, boolean ignoreAddCredits) {
        List<UserPrizeRecordVO> vos = new ArrayList<>();
        for (UserPrizeRecordEntity e : list) {
            // fastjson returns null for a null or empty extra, which the null check below allows
            // for; malformed text throws and aborts the whole list.
            JSONObject extra = JSONObject.parseObject(e.getExtra());
            // A row is skipped only when the flag is set and refType in extra equals ADD_CREDITS.
            if (ignoreAddCredits && extra != null && TalrevexItemPrizeImpl.ADD_CREDITS.equals(extra.getString("refType"))) {
                continue;
            }
            UserPrizeRecordVO vo = new UserPrizeRecordVO();
            vo.setId(e.getId());
            vo.setUserId(e.getUserId());
            vo.setStrategyId(e.getStrategyId());
            vo.setPrizeId(e.getPrizeId());
            vo.setExtra(extra);
            vo.setGmtCreate(e.getGmtCreate());
            vos.add(vo);
        }
        return vos;
    }
}
