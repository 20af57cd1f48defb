/*
 * Keeps per-user item balances for a project in two forms: a stored quantity row used when spType
 * is 0, and a log of "+"/"-" records whose sums give the balance for spType 1, 2 and 3 over the
 * current day, month or Monday-based week. Reads pick the source by spType. Grants create or
 * increment the holding row. Spends either decrement the row (type 0) or only append a "-" record
 * after a balance check (types 1 to 3). Every successful change goes through logRecord, so the
 * record table holds the history the period balances are summed from.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.dao.UserSpDao;
import cn.com.talrevex.creditsclub.core.playways.base.dao.UserSpRecordDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.UserSpEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.UserSpRecordEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.UserSpService;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.vo.UserSpRecordVO;
import cn.com.talrevex.wolf.utils.BeanUtils;
import cn.com.talrevex.wolf.utils.DateUtils;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

@Service("userSpService")
public class UserSpServiceImpl implements UserSpService {

    @Resource
    private UserSpDao userSpDao;
    @Resource
    private UserSpRecordDao userSpRecordDao;

    /**
     * Type 0 returns the stored quantity, or 0 when the user has no row; types 1 to 3 ignore the
     * row and sum records since the period start; any other type throws.
     */
    @Override
    public Long find(String projectId, String userId, String spId, int spType) {
        if (spType == 0) {
            UserSpEntity entity = userSpDao.find(projectId, userId, spId);
            if (entity == null) {
                return 0L;
            }
            return entity.getQuantity();
        } else if (spType == 1 || spType == 2 || spType == 3) {
            return calcuteBalanceByDetail(projectId, userId, spId, spType);
        }
        throw new RuntimeException("spType error");
    }

    /**
     * Each entry is resolved on its own through find, so one unknown spType aborts the whole call;
     * an empty input map gives an empty result.
     */
    @Override
    public Map<String, Long> findBySpIds(String projectId, String userId, Map<String, Integer> sps) {

        Map<String, Long> maps = new HashMap<>();
        for (String id : sps.keySet()) {
            maps.put(id, find(projectId, userId, id, sps.get(id)));
        }
        return maps;
    }

    /**
     * Starts from the user's holding rows, so an item with records but no row is not reported.
     * Each row's spId must be a key of project.getPrizes(), whose subType chooses between the
     * stored quantity and a period sum.
     */
    @Override
    public Map<String, Long> findAllSp(Project project, String userId) {
        Map<String, Long> maps = new HashMap<>();
        List<UserSpEntity> list = userSpDao.findSpList(project.getId(), userId, null);
        if (CollectionUtils.isEmpty(list)) {
            return maps;
        }
        for (UserSpEntity spEntity : list) {
            int spType = project.getPrizes().get(spEntity.getSpId()).getSubType();
            if (spType == 0) {
                maps.put(spEntity.getSpId(), spEntity.getQuantity());
            } else {
                maps.put(spEntity.getSpId(), calcuteBalanceByDetail(project.getId(), userId, spEntity.getSpId(), spType));
            }
        }
        return maps;
    }

    /**
     * Returns the new row's id when none existed, else the existing row's id even if the increment
     * changed nothing. A new row takes quantity as its full value and is logged as "+"; existing
     * rows go through stagePropertyIncr with no cap.
     */
    @Override
    public Long giveStageProperty(String projectId, String playwayId,String actionId, String userId, String spId, int spType, int quantity) {
        UserSpEntity e = userSpDao.find(projectId, userId, spId);
        if (e == null) {
            UserSpEntity spEntity = new UserSpEntity();
            spEntity.setProjectId(projectId);
            spEntity.setUserId(userId);
            spEntity.setSpId(spId);
            spEntity.setQuantity(Long.valueOf(quantity));
            userSpDao.insert(spEntity);


            logRecord(projectId, playwayId, actionId, userId, spId, quantity, "+");
            return spEntity.getId();
        }
        stagePropertyIncr(projectId,playwayId,actionId, userId, spId, spType, quantity, null);
        return e.getId();
    }

    /**
     * Returns false rather than throwing when the spend can't be made. For types 1 to 3 the stored
     * quantity is left as it is: the spend exists only as a "-" record, which lowers the next
     * period sum.
     */
    @Override
    public Boolean stagePropertyDecr(String projectId, String playwayId, String actionId, String userId, String spId, int spType, int quantity) {
        if (spType == 0) {
            // The DAO reports how many rows changed; only exactly 1 counts as a spend and is
            // logged.
            int ret = userSpDao.decrSpQuantity(projectId, userId, spId, quantity);
            if (ret == 1) {
                logRecord(projectId, playwayId, actionId,  userId, spId, quantity, "-");
                return true;
            }
            return false;
        } else if (spType == 1 || spType == 2 || spType == 3) {
            UserSpEntity u = userSpDao.find(projectId, userId, spId);
            if (u == null) {
                return false;
            }
            // Called on the holding row before summing, and its result is not used; the row must
            // exist, so a user who never received the item can't spend it.
            userSpDao.findForUpdate(u.getId());

            long balance = calcuteBalanceByDetail(projectId, userId, spId, spType);
            // Example: a period sum of 3 with quantity 5 gives false and writes nothing; quantity
            // 3 is allowed and leaves a period balance of 0.
            if (balance < quantity) {
                return false;
            }
            logRecord(projectId, playwayId, actionId, userId, spId, quantity, "-");
            return true;
        }
        throw new RuntimeException("spType 异常");
    }

    @Override
    public List<UserSpRecordVO> listByUserIdAndSpId(String projectId, String userId, String spId) {
        // Asks the DAO for at most 1000 records; no rows gives an immutable empty list instead of
        // a copy.
        List<UserSpRecordEntity> list = userSpRecordDao.listByUserIdAndSpId(projectId, userId, spId, 1000);
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        return BeanUtils.copyList(list, UserSpRecordVO.class);
    }


    /**
     * The max cap goes to the DAO unchanged, and giveStageProperty passes null; only a one-row
     * update is logged and reported as true.
     */
    private Boolean stagePropertyIncr(String projectId,String playwayId,String actionId, String userId, String spId, int spType, int quantity, Long max) {
        int ret = userSpDao.incrSpQuantity(projectId, userId, spId, quantity, max);
        if (ret == 1) {
            logRecord(projectId,playwayId,actionId,userId,spId,quantity,"+");
            return true;
        }
        return false;
    }

    private void logRecord(String projectId, String playwayId, String actionId, String userId, String spId, int quantity, String type) {
        UserSpRecordEntity record = new UserSpRecordEntity();
        record.setProjectId(projectId);
        record.setPlaywayId(playwayId);
        record.setActionId(actionId);
        record.setUserId(userId);
        record.setQuantity(Long.valueOf(quantity));
        record.setSpId(spId);
        record.setChangedType(type);
        userSpRecordDao.insert(record);
    }

    /**
     * Balance is the plus sum less the minus sum, each read as 0 when the DAO returns null; type 0
     * sums every record, the others only those from the period start. Example: +50, +10 and -20
     * since Monday under type 3 give 40.
     */
    private Long calcuteBalanceByDetail(String projectId, String userId, String spId, int spType) {
        if (spType == 0) {
            Long plus = userSpRecordDao.sumPlus(projectId, userId, spId, null);
            Long minus = userSpRecordDao.sumMinus(projectId, userId, spId, null);
            if (plus == null) {
                plus = 0L;
            }
            if (minus == null) {
                minus = 0L;
            }
            return plus - minus;

        } else if (spType == 1) {

            Long plus = userSpRecordDao.sumPlus(projectId, userId, spId, DateUtils.getDayStartTime(new Date()));
            Long minus = userSpRecordDao.sumMinus(projectId, userId, spId, DateUtils.getDayStartTime(new Date()));
            if (plus == null) {
                plus = 0L;
            }
            if (minus == null) {
                minus = 0L;
            }
            return plus - minus;

        } else if (spType == 2) {

            Date start = new Date(DateUtils.getMonthFirstDayTimeInMillis());
            Long plus = userSpRecordDao.sumPlus(projectId, userId, spId, start);
            Long minus = userSpRecordDao.sumMinus(projectId, userId, spId, start);
            if (plus == null) {
                plus = 0L;
            }
            if (minus == null) {
                minus = 0L;
            }
            return plus - minus;
        } else if (spType == 3) {

            Date start = getWeekFirstDayTimeInMillis();
            Long plus = userSpRecordDao.sumPlus(projectId, userId, spId, start);
            Long minus = userSpRecordDao.sumMinus(projectId, userId, spId, start);
            if (plus == null) {
                plus = 0L;
            }
            if (minus == null) {
                minus = 0L;
            }
            return plus - minus;
        }
        throw new RuntimeException("spType error");
    }

    /**
     * with(DayOfWeek.MONDAY) stays inside the Monday-to-Sunday week, so on a Sunday it goes back
     * six days rather than forward one; midnight is taken in the system default zone.
     */
    private Date getWeekFirstDayTimeInMillis() {
        LocalDateTime mondayZero = LocalDateTime.of(LocalDate.now().with(DayOfWeek.MONDAY), LocalTime.MIN);
        return Date.from(mondayZero.atZone(ZoneId.systemDefault()).toInstant());
    }

}
