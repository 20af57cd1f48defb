/*
 * Draws a weighted random option for a user, runs it through a chain of quota and stock checks,
 * and then records and delivers the result. execute runs an optional risk check, then
 * randomOption, then filter, then increments a draw counter, writes a strategy record and, for a
 * real prize, a user prize record. Each check that consumes a counter or stock adds a Status entry
 * to a per-call map. When any later check throws, filter uses that map to undo what was consumed
 * and substitutes the thanks option. Counters and cycle markers live in the key-value service
 * under keys built by KeyFactory.
 */
package cn.com.talrevex.creditsclub.core.project.strategy.impl;

import cn.com.talrevex.creditsclub.comm.constants.CommConstants;
import cn.com.talrevex.creditsclub.core.playways.base.entity.KvDataEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.StrategyRecordEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.UserPrizeRecordEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.KeyFactory;
import cn.com.talrevex.creditsclub.core.playways.base.service.LockService;
import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.Project;
import cn.com.talrevex.creditsclub.core.project.ProjectRequestContext;
import cn.com.talrevex.creditsclub.core.project.ProjectState;
import cn.com.talrevex.creditsclub.core.project.prize.Prize;
import cn.com.talrevex.creditsclub.core.project.prize.impl.TalrevexItemPrizeImpl;
import cn.com.talrevex.creditsclub.core.project.strategy.AbstractStrategy;
import cn.com.talrevex.creditsclub.core.project.strategy.DefaultStrategyResult;
import cn.com.talrevex.creditsclub.core.project.strategy.LimitCycleEnum;
import cn.com.talrevex.creditsclub.core.project.strategy.option.Option;
import cn.com.talrevex.creditsclub.core.project.tool.BeanFactory;
import cn.com.talrevex.creditsclub.core.project.tool.RequestLocal;
import cn.com.talrevex.creditsclub.core.riskmd.RiskMdGeneralApi;
import cn.com.talrevex.creditsclub.goods.dao.SkuPreStockDao;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.ErrorCode;
import cn.com.talrevex.creditsclub.sdk.StrategyResult;
import cn.com.talrevex.creditsclub.sdk.riskmddata.RiskRuleEngineResult;
import cn.com.talrevex.creditsclub.sdk.riskmddata.SendPrizeDecisionEnum;
import cn.com.talrevex.creditsclub.sdk.template.DistributedLock;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;
import cn.com.talrevex.wolf.utils.DateUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quota state is kept outside the instance, in the key-value service, the prize stock service and
 * the pre-stock DAO. Concurrent draws for the same limit are serialised only by the distributed
 * locks taken in multipleOptionCheck and awardLimitCheck.
 */
public class RandomStrategyImpl extends AbstractStrategy {
    private static final Logger LOG = LoggerFactory.getLogger(RandomStrategyImpl.class);
    /**
     * Shared by all instances. randomOption uses it to draw a number on a 0–100 scale.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Cycle markers are touched only for a project that is ON and whose start time has already
     * passed. Any other project skips this step. Only a CUSTOM cycle with a positive day count
     * gets a marker.
     */
    public RandomStrategyImpl(Project project, JSONObject rule) {
        super(project, rule);
        if (project == null
            || project.getState().intValue() != ProjectState.ON.getCode().intValue()
            || project.getStartTime() == null
            || !project.getStartTime().before(new Date())) {
            return;
        }

        JSONObject limit = getMultipleOptionLimit();
        JSONObject oldLimit = getOldMultipleOptionLimit();
        if (limit == null && oldLimit == null) {
            return;
        }
        if (limit != null) {
            LimitCycleEnum limitCycleEnum = getLimitCycle(limit);
            Integer days = getCustomDays(limit);
            if (LimitCycleEnum.CUSTOM.equals(limitCycleEnum) && days != null && days > 0) {
                LocalDate now = LocalDate.now();
                // Seeds the custom-cycle marker with today's date, expiring the given number of
                // days ahead. Because of insertIfAbsent, an existing marker keeps its original
                // start date, so rebuilding the strategy does not restart a cycle that is running.
                insertIfAbsent(
                    getCustomCycleKey(days),
                    now.toString(),
                    convertLocalDate2Date(now.plusDays(days))
                );
            }
        }
        if (oldLimit != null) {
            LimitCycleEnum limitCycleEnum = getLimitCycle(oldLimit);
            Integer days = getCustomDays(oldLimit);
            if (LimitCycleEnum.CUSTOM.equals(limitCycleEnum) && days != null && days > 0) {
                // The old limit's cycle key is overwritten with an empty value that expires at the
                // start of today. The key depends only on the day count, so it is left alone when
                // the new limit is a custom cycle with the same customDays.
                if (!(limit != null && LimitCycleEnum.CUSTOM.equals(getLimitCycle(limit))
                    && days.equals(getCustomDays(limit)))) {
                    getKvService().setStringValue(getCustomCycleKey(days), "", DateUtils.getDayStartTime(new Date()));
                }
            }

        }


    }

    /**
     * Field names read from the strategy's rule JSON. The multiple-option limit object holds the
     * type, times, custom days and option id keys.
     */
    public static final class JsonKey {
        public static final String MULTIPLE_OPTION_LIMIT = "multipleOptionLimit";
        public static final String LIMIT_TYPE = "limitType";
        public static final String LIMIT_TIMES = "limitTimes";
        public static final String CUSTOM_DAYS = "customDays";
        public static final String LIMIT_OPTION_IDS = "limitOptionIds";
        public static final String OLD_MULTIPLE_OPTION_LIMIT = "oldMultipleOptionLimit";
    }

    /**
     * Returns null when the rule has no multipleOptionLimit entry. Callers treat null as meaning
     * no cross-option limit is configured.
     */
    private JSONObject getMultipleOptionLimit() {
        return rule.containsKey(JsonKey.MULTIPLE_OPTION_LIMIT)
            ? rule.getJSONObject(JsonKey.MULTIPLE_OPTION_LIMIT)
            : null;
    }

    private JSONObject getOldMultipleOptionLimit() {
        return rule.containsKey(JsonKey.OLD_MULTIPLE_OPTION_LIMIT)
            ? rule.getJSONObject(JsonKey.OLD_MULTIPLE_OPTION_LIMIT)
            : null;
    }

    /**
     * Every getter on a limit object returns null when its key is absent. The null result lets
     * callers tell a missing setting apart from a zero value.
     */
    private JSONArray getLimitOptionIds(JSONObject limit) {
        return limit.containsKey(JsonKey.LIMIT_OPTION_IDS)
            ? limit.getJSONArray(JsonKey.LIMIT_OPTION_IDS)
            : null;
    }

    private Long getLimitTimes(JSONObject limit) {
        return limit.containsKey(JsonKey.LIMIT_TIMES)
            ? limit.getLong(JsonKey.LIMIT_TIMES)
            : null;
    }

    private LimitCycleEnum getLimitCycle(JSONObject limit) {
        return limit.containsKey(JsonKey.LIMIT_TYPE)
            ? LimitCycleEnum.getLimitCycle(limit.getInteger(JsonKey.LIMIT_TYPE))
            : null;
    }

    private Integer getCustomDays(JSONObject limit) {
        return limit.containsKey(JsonKey.CUSTOM_DAYS)
            ? limit.getInteger(JsonKey.CUSTOM_DAYS)
            : null;
    }

    /**
     * Adds errors for the new multiple-option limit on top of those from the base class. The old
     * limit is not validated. A CUSTOM cycle with zero or negative days counts as missing.
     */
    @Override
    public List<String> findConfigErrors(CheckMode checkMode) {
        List<String> errors = super.findConfigErrors(checkMode);

        JSONObject limit = getMultipleOptionLimit();
        if (limit == null) {
            return errors;
        }

        if (getLimitOptionIds(limit) == null) {
            errors.add(String.format("规则[%s]：多奖项限制至少要选择一个奖项", getId()));
        }

        LimitCycleEnum cycleEnum = getLimitCycle(limit);
        if (getLimitCycle(limit) == null) {
            errors.add(String.format("规则[%s]：多奖项限制周期不能为空", getId()));
        }

        if (getLimitTimes(limit) == null) {
            errors.add(String.format("规则[%s]：多奖项限制限制次数不能为空", getId()));
        }

        Integer days = getCustomDays(limit);
        if (LimitCycleEnum.CUSTOM.equals(cycleEnum) && (days == null || days <= 0)) {
            errors.add(String.format("规则[%s]：多奖项限制自定天数不能为空", getId()));
        }

        return errors;
    }

    @Override
    public StrategyResult execute(String userId, Long playwayRecordId, ProjectRequestContext context) {
        try {
            DBTimeProfile.enter("RandomStrategy.execute");
            //风控逻辑写在最前面
            if (context.isExecuteRisk()) {//判断是否需要走风控逻辑
                // Marks the context before the risk API reads it, so the call is recorded as a
                // prize-sending risk check.
                context.setValue("markType", SendPrizeDecisionEnum.SENDPRIZEGORISK.getType());
                RiskMdGeneralApi riskMdGeneralApi = (RiskMdGeneralApi) BeanFactory.getBean("riskMdGeneralApi");
                RiskRuleEngineResult riskResult = riskMdGeneralApi.RiskMdInnerLogExecute(context);
                // A decision of type 0 throws ERR_10018 with the risk copy as its message. It
                // propagates out of execute, so no option is drawn and no record is written.
                if (riskResult.getDecision().getType() == 0) {//风控规则， 命中风控不发奖
                    LOG.info("命中风控: projectId={}, userId={}, playwayRecordId={}, msg={}", context.getProjectId(), userId, playwayRecordId, riskResult.getCopy());
                    throw new BizRuntimeException(ErrorCode.ERR_10018, riskResult.getCopy());
                }
            }

            Option option = randomOption();
            Option winOption = filter(userId, option, context);

            insertAtleastTimes(context.getProjectId(), context.getPlaywayId());
            Long strategyRecordId = insertStrategyRecord(userId, playwayRecordId, winOption, context);
            Long userPrizeRecordId = takePrize(userId, strategyRecordId, winOption, context);
            return buildResult(winOption, userPrizeRecordId);
        } finally {
            DBTimeProfile.release();
        }
    }

    /**
     * Walks the cumulative rates of every non-thanks option in list order. It picks the first
     * option whose running total exceeds the random number. Example: rates 10 and 30 give totals
     * 10 and 40. A draw of 25.0000 picks the second option. A draw of 55.0000 matches nothing and
     * returns null, which filter turns into the thanks option.
     */
    private Option randomOption() {
        List<Option> options = getOptions();

        // The draw is rounded half-up to four decimals, so rates finer than 0.0001 percent have no
        // effect.
        BigDecimal randomNumber = BigDecimal.valueOf(RANDOM.nextDouble() * 100)
                .setScale(4, BigDecimal.ROUND_HALF_UP);
        BigDecimal temp = BigDecimal.ZERO;
        Option winOption = null;
        for (Option option : options) {
            if (!option.getId().equals("thanks")) {
                temp = temp.add(new BigDecimal(option.getRate()));
                if (randomNumber.compareTo(temp) < 0) {
                    winOption = option;
                    break;
                }
            }
        }
        return winOption;
    }

    /**
     * Keys of the per-call status map, one per check that can consume quota. The rollback loop in
     * filter matches on these exact strings.
     */
    private String USER_LIMIT = "userLimit";
    private String OPTION_STOCK = "optionStock";
    private String PRIZE_STOCK = "prizeStock";
    private String AWARD_LIMIT = "awardLimie";
    private String MULTIPLE_OPTION_LIMIT= "multipleOptionLimit";

    /**
     * The checks run in a fixed order. The guaranteed-minimum check comes first and consumes
     * nothing. Each later check records a Status only after it has succeeded. On failure, only the
     * entries already recorded are rolled back.
     */
    private Option filter(String userId, Option winOption, ProjectRequestContext context) {
        if (winOption == null) {
            return this.getThanksOption();
        }

        Map<String, Status> statusMap = new HashMap<>();
        try {
            // Pre-stock reduction runs last and is not put in the map. No other check inside
            // filter can fail after it succeeds.
            atleastTimesCheck(winOption,context.getPlaywayId());
            userLimitCheck(userId, winOption, statusMap);
            awardLimitCheck(winOption, statusMap);
            multipleOptionCheck(userId, winOption.getId(), statusMap);
            stockCheck(winOption, statusMap);
            preStockCheck(context.getProjectId(), winOption);
            return winOption;
        } catch (BizRuntimeException e) {
            LOG.info("RandomStrategyImpl.filter({}): {}", winOption.getId(), e.getMessage());

            for (Map.Entry<String, Status> entry : statusMap.entrySet()) {
                Status status = entry.getValue();
                // Every Status is built with update set to true, so every recorded entry is
                // undone.
                if (!status.isUpdate()) {
                    continue;
                }

                if (entry.getKey().equals(USER_LIMIT)) {
                    getKvService().decr(status.getKey(),1);
                } else if (entry.getKey().equals(OPTION_STOCK)) {
                    // Stock entries are returned using the winning option's own ids, not the ids
                    // stored in the Status.
                    getPrizeStockService().backStock(getProject().getId(),winOption.getId());
                } else if (entry.getKey().equals(PRIZE_STOCK)) {
                    getPrizeStockService().backStock(getProject().getId(),winOption.getPrizeId());
                } else if (entry.getKey().equals(AWARD_LIMIT)) {
                    getKvService().decr(status.getKey(),1);
                } else if (entry.getKey().equals(MULTIPLE_OPTION_LIMIT)) {
                    getKvService().decr(status.getKey(), 1);
                }
            }
            return this.getThanksOption();
        }
    }

    /**
     * Applies one shared cap across a set of option ids per user and cycle. It returns silently
     * when the option is not in the set or when the limit is incomplete. Usage is the sum of daily
     * per-user counters from the cycle start up to yesterday, plus today's counter.
     */
    private void multipleOptionCheck(String userId, String winOptionId, Map<String, Status> statusMap) {
        if ("thanks".equals(winOptionId)) {
            return;
        }
        JSONObject limit = getMultipleOptionLimit();
        if (limit == null) {
            return;
        }
        JSONArray optionIds = getLimitOptionIds(limit);
        if (optionIds == null) {
            return;
        }
        if (!optionIds.contains(winOptionId)) {
            return;
        }
        LimitCycleEnum cycleEnum = getLimitCycle(limit);
        Long times = getLimitTimes(limit);
        Integer customDays = getCustomDays(limit);
        if (cycleEnum == null || times == null) {
            return;
        }
        if (LimitCycleEnum.CUSTOM.equals(cycleEnum) && customDays == null) {
            return;
        }

        //限制规则书写正确后，进行多奖项的检测和控制
        LockService lockService = BeanFactory.getBean(LockService.class);
        if (lockService == null) {
            throw new BizRuntimeException("lockService is null");
        }
        // The lock is per user within this project and strategy. Reading past usage and
        // incrementing today's counter happen under it, so two parallel draws cannot both use the
        // last slot.
        DistributedLock lock = lockService.newLock(getMultipleOptionLimitLockKey(userId), 5);
        if(!lock.tryLock(3,500L)){
            throw new BizRuntimeException("多奖项限制锁竞争失败");
        }

        String todayKey = getMultipleOptionLimitTodayKey(userId);
        try {
            Long todayTimes = getKvService().getInteger(todayKey);
            // Example: times is 3, two earlier days hold 2, and today holds 0. Then remain is 1
            // and today becomes 1. The next draw sees 2 + 1 = 3, so remain is 0 and it is
            // rejected.
            long nowTimes = getTimes(getKeys(getStartDate(cycleEnum, customDays), userId))
                + (todayTimes == null ? 0 : todayTimes);
            long remain = times - nowTimes;
            if (remain <= 0) {
                throw new BizRuntimeException("多奖项限制");
            }
            // Today's counter is kept for six years, so past days can still be summed for long
            // cycles such as FOREVER.
            boolean isSuccess = getKvService().incr(
                todayKey,
                1,
                times,
                getAfterSixYearDate()
            );
            if (!isSuccess) {
                // 理论上这行代码不该走
                throw new BizRuntimeException("多奖项限制,增加次数失败");
            }
        }
        finally {
            lock.unlock();
        }
        // Recorded after the lock is released. A later failure in filter then decrements today's
        // counter by one.
        statusMap.put(MULTIPLE_OPTION_LIMIT, new Status(todayKey));
    }

    /**
     * Reads first and inserts only when get returns no entity. The returned entity's value is the
     * stored one, not the value argument, when the key already exists.
     */
    private KvDataEntity insertIfAbsent(
        String key,
        String value,
        Date expire
    ) {
        KvDataEntity entity = getKvService().get(key);
        if (entity == null) {
            entity = new KvDataEntity();
            entity.setStringKey(key);
            entity.setStringValue(value);
            entity.setExpire(expire);
            getKvService().insert(entity);
        }
        return entity;
    }

    /**
     * Gives the first day whose counter belongs to the current cycle. EVERYDAY is today, so no
     * past keys are summed. EVERY_WEEK is this week's Monday and EVERY_MONTH is the 1st. FOREVER
     * is the project start date. CUSTOM is the date stored in the cycle marker.
     */
    private LocalDate getStartDate(LimitCycleEnum cycleEnum, Integer customDays) {
        LocalDate startDate = LocalDate.now();
        switch (cycleEnum) {
            case EVERYDAY:
                break;
            case EVERY_WEEK:
                startDate = getMondayDate();
                break;
            case EVERY_MONTH:
                startDate = getMonthFirstDayDate();
                break;
            case CUSTOM:
                // The marker lasts customDays from its start. Example: with 7 days seeded on day
                // D, it expires at the start of D+7. On D+3 the start is D, so days D to D+2 are
                // summed. After expiry, the next call seeds a new cycle starting that day.
                KvDataEntity dataEntity = insertIfAbsent(
                    getCustomCycleKey(customDays),
                    startDate.toString(),
                    convertLocalDate2Date(startDate.plusDays(customDays))
                );
                startDate = LocalDate.parse(dataEntity.getStringValue());
                break;
            case FOREVER:
                startDate = convertDate2LocalDate(getProject().getStartTime());
                break;
            default:
                // 不可能出现的分支
                throw new BizRuntimeException("非法周期类型");
        }
        return startDate;
    }


    private LocalDate getMonthFirstDayDate() {
        return LocalDate.now().withDayOfMonth(1);
    }

    private LocalDate getMondayDate() {
        return LocalDate.now().with(DayOfWeek.MONDAY);
    }
    /**
     * Entries that are absent come back as null and are skipped, so days with no draws add zero.
     */
    private long getTimes(List<String> keys) {

        return getKvService().mget(keys).values().stream()
            .filter(Objects::nonNull)
            .mapToLong(KvDataEntity::getIntValue)
            .sum();
    }

    /**
     * Builds keys from startDate up to but excluding today. Today's counter is read separately by
     * the caller. An empty list results when startDate is today or later.
     */
    private List<String> getKeys(LocalDate startDate, String userId) {
        List<String> ret = new ArrayList<>();
        LocalDate today = LocalDate.now();

        while (startDate.isBefore(today)) {
            ret.add(getMultipleOptionLimitSomedayKey(userId, startDate));
            startDate = startDate.plusDays(1);
        }
        return ret;
    }

    private Date getAfterSixYearDate() {
        return convertLocalDate2Date(LocalDate.now().plusYears(6));
    }

    /**
     * Uses the system default time zone, so day boundaries follow the server's zone.
     */
    private Date convertLocalDate2Date(LocalDate localDate) {
        return Date.from(
            localDate.atStartOfDay()
                .atZone(ZoneId.systemDefault())
                .toInstant()
        );
    }

    private LocalDate convertDate2LocalDate(Date date) {
        return date.toInstant()
            .atZone(ZoneId.systemDefault())
            .toLocalDate();
    }

    private String getMultipleOptionLimitTodayKey(String userId) {
        return getMultipleOptionLimitSomedayKey(userId, LocalDate.now());
    }
    /**
     * The same key family is used for three key shapes: the cycle marker (days), the daily
     * per-user counter (user and date) and the lock (user). They differ only in the arguments
     * passed.
     */
    private String getCustomCycleKey(Integer days) {
        return KeyFactory.K006
            .key(getProject().getId(), getId(), days);
    }

    private String getMultipleOptionLimitSomedayKey(String userId, LocalDate localDate) {
        return KeyFactory.K006
            .key(getProject().getId(), getId(), userId, localDate);
    }

    private String getMultipleOptionLimitLockKey(String userId) {
        return KeyFactory.K006
            .key(getProject().getId(), getId(), userId);
    }


    /**
     * An option with an at-least count cannot be won until that many draws have completed on this
     * playway and strategy. Example: with atleast 100 and a counter of 99, the draw becomes
     * thanks. execute then raises the counter to 100, so the next draw may win.
     */
    private void atleastTimesCheck(Option winOption, String playwayId) {
        Long atleast = winOption.getAtleastTimes();
        if (atleast == null) {
            return;
        }
        Long currentTimes = getKvService().getInteger(getAtleastTimesKey(getProject().getId(),playwayId, getId()));
        if (currentTimes == null || currentTimes < atleast) {
            throw new BizRuntimeException("保底人数限制");
        }
    }

    public String getAtleastTimesKey(String projectId,String playwayId, String strategyId) {
        return KeyFactory.K001.key(projectId, playwayId, strategyId);
    }

    /**
     * Runs once per execute whatever option was won, thanks included. It passes no cap and has a
     * six-year expiry.
     */
    private void insertAtleastTimes(String projectId, String playwayId) {
        String atleastKey = getAtleastTimesKey(projectId, playwayId, getId());
        getKvService().incr(atleastKey, 1, null, getAfterSixYearDate());

    }

    /**
     * Counts wins of an option per calendar day under a yyyyMMdd key that is kept 40 days. With no
     * limit configured, the count is only incremented. Type 1 limits the day, type 2 the week from
     * Monday, and type 3 the month. Any other type returns without counting.
     */
    private void awardLimitCheck(Option winOption, Map<String, Status> statusMap) {
        String awardLimitType = winOption.getAwardLimitType();
        Long awardLimit = winOption.getAwardLimit();
        String todayKey = KeyFactory.K004.key(winOption.getId(), new SimpleDateFormat("yyyyMMdd").format(new Date()));

        if (awardLimitType == null || awardLimit == null) {
            // Recorded even with no limit, so a later failure also decrements this plain tally.
            getKvService().increase(todayKey, 1L, DateUtils.daysAddOrSub(new Date(), 40));
            statusMap.put(AWARD_LIMIT, new Status(todayKey));
            return;
        }

        Date start;
        if ("1".equals(awardLimitType)) {
            start = new Date();
        } else if ("2".equals(awardLimitType)) {
            start = getWeekFirstDayTimeInMillis();
        } else if ("3".equals(awardLimitType)) {
            start = new Date(DateUtils.getMonthFirstDayTimeInMillis());
        } else {
            return;
        }

        //过去有几天
        List<String> keys= generateAwardRecordList(winOption.getId(), start);
        //上锁
        LockService lockService = BeanFactory.getBean(LockService.class);
        // The lock key takes the project id from the request-local context, not from this
        // strategy's project.
        DistributedLock lock = lockService.newLock(KeyFactory.K005.key(RequestLocal.getRequestContext().getProjectId(), winOption.getId()), 5);
        if(!lock.tryLock(3,500L)){
            throw new BizRuntimeException("发奖限制锁竞争失败");
        }
        try {
            Map<String, KvDataEntity> historyMap = getKvService().mget(keys);
            long historyUsed = historyMap.values().stream().filter(Objects::nonNull).mapToLong(KvDataEntity::getIntValue).sum();

            // Example: a weekly limit of 10 with 7 wins on Monday and Tuesday. On Wednesday, rest
            // is 3, and today's counter may rise to at most 3 through the capped increment.
            long rest = awardLimit - historyUsed;

            if(rest<=0){
                throw new BizRuntimeException("发奖限制");
            }

            boolean success = getKvService().incr(todayKey, 1, rest, DateUtils.daysAddOrSub(new Date(), 40));
            if(!success){
                throw new BizRuntimeException("发奖限制");
            }
        } finally {
            lock.unlock();
        }
        statusMap.put(AWARD_LIMIT, new Status(todayKey));
    }

    /**
     * Builds one key per day from start to the day before today. The loop advances start one day
     * at a time, so a time-of-day on start is kept.
     */
    private List<String> generateAwardRecordList(String id, Date start){
        List<String> keys = new ArrayList<>();
        Date today = new Date(DateUtils.getTodayZeroTimeInMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        while (start.before(today)) {
            keys.add(KeyFactory.K004.key(id, format.format(start)));
            start = DateUtils.daysAddOrSub(start, 1);
        }
        return keys;
    }

    private Date getWeekFirstDayTimeInMillis(){
        LocalDateTime mondayZero = LocalDateTime.of(LocalDate.now().with(DayOfWeek.MONDAY), LocalTime.MIN);
        return Date.from(mondayZero.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Builds the per-user counter key by concatenating project, option and user. Type 1 adds
     * today's day string and expires at day end. Type 3 adds the Monday of this week and expires
     * Sunday night. Type 4 uses the factory key with the month's first day and expires at month
     * end. Any other type has no period suffix and expires after six years.
     */
    private void userLimitCheck(String userId, Option winOption, Map<String, Status> status) {
        Long userLimit = winOption.getUserLimit();
        if (userLimit != null) {
            String limitType = winOption.getLimitType();
            String limitKey = KeyFactory.K002.toString() + getProject().getId() + winOption.getId() + userId;
            Date expire = getAfterSixYearDate();
            if ("1".equalsIgnoreCase(limitType)) {
                limitKey = KeyFactory.K002.toString() + getProject().getId() + winOption.getId() + userId + DateUtils.getDayStr(new Date());
                expire = DateUtils.getDayEndTime(new Date());
            } else if ("3".equalsIgnoreCase(limitType)) {
                limitKey = KeyFactory.K002.toString() + getProject().getId() + winOption.getId() + userId + DateUtils.getDayStr(getWeekFirstDayTimeInMillis());
                expire = getWeekLastDayTimeInMillis();
            } else if("4".equalsIgnoreCase(limitType)) {
                limitKey = KeyFactory.K002.key(getProject().getId(), winOption.getId(), userId,
                        DateUtils.getDayStr(DateUtils.getMonthFirstDayTimeInMillis()));
                expire = getMonthLastDayTimeMillis();
            }

            // The increment is capped at userLimit. A false result means the user has reached the
            // cap for this period, and the draw becomes thanks.
            boolean ret = getKvService().incr(limitKey,1,userLimit,expire);
            if(!ret) {
                throw new BizRuntimeException("用户中奖限制");
            }
            status.put(USER_LIMIT, new Status(limitKey));
        }
    }

    private Date getWeekLastDayTimeInMillis(){
        // LocalTime.MAX is truncated to milliseconds when converted to Date.
        LocalDateTime sundayLast = LocalDateTime.of(LocalDate.now().with(DayOfWeek.SUNDAY), LocalTime.MAX);
        return Date.from(sundayLast.atZone(ZoneId.systemDefault()).toInstant());
    }

    private Date getMonthLastDayTimeMillis(){
        LocalDateTime lastDateTime = LocalDateTime.of(LocalDate.now().with(TemporalAdjusters.lastDayOfMonth()), LocalTime.MAX);
        return Date.from(lastDateTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Option stock is consumed before the prize check, so a rejection for missing prize stock
     * config still returns the option stock during rollback.
     */
    private void stockCheck(Option winOption, Map<String, Status> status) {
        boolean optionStockUsed = getPrizeStockService().useStock(getProject().getId(),winOption.getId(),winOption.getStock());
        if (!optionStockUsed) {
            throw new BizRuntimeException("奖项[" + winOption.getId() + "]数量限制");
        } else {
            status.put(OPTION_STOCK, new Status(getProject().getId(), winOption.getId(),winOption.getPrizeId()));
        }

        //非充值类奖品必须配置库存，不允许无限库存
        if (winOption.getPrize() instanceof TalrevexItemPrizeImpl) {
            boolean isRecharge = TalrevexItemPrizeImpl.RECHARGE_SET.contains(((TalrevexItemPrizeImpl)winOption.getPrize()).getRefType());
            if (!isRecharge && winOption.getPrize().getStock() == null) {
                throw new BizRuntimeException("奖品[" + winOption.getPrizeId() + "]未配置库存");
            }
        }

        boolean prizeStockUsed = getPrizeStockService().useStock(getProject().getId(),winOption.getPrize().getId(),winOption.getPrize().getStock());
        if (!prizeStockUsed) {
            throw new BizRuntimeException("奖品[" + winOption.getPrize().getId() + "]库存限制");
        } else {
            //记录已扣的奖品库存，失败时用于释放
            status.put(PRIZE_STOCK, new Status(getProject().getId(), winOption.getId(),winOption.getPrizeId()));
        }
    }

    /**
     * Reduces SKU pre-stock by one for item prizes whose ref type is in the activity-order set. A
     * result greater than zero means success. Other prize kinds return immediately.
     */
    private void preStockCheck(String projectId, Option winOption) {
        //只处理活动订单类型的商品奖品
        if(!(winOption.getPrize() instanceof TalrevexItemPrizeImpl)
                || !CommConstants.ACTIVITY_ORDER_ITEM_ITYPE_SET.contains(((TalrevexItemPrizeImpl)winOption.getPrize()).getRefType())){
            return;
        }
        //预扣库存
        SkuPreStockDao skuPreStockDao = (SkuPreStockDao) BeanFactory.getBean("skuPreStockDao");
        Integer upRes = skuPreStockDao.reduceStock(projectId,((TalrevexItemPrizeImpl)winOption.getPrize()).getRefId(),1);

        if(upRes > 0){
            return;
        }else{
            throw new BizRuntimeException("奖品[" + winOption.getPrize().getId() + "]预扣库存限制");
        }
    }

    /**
     * Written for every draw, including thanks. The id is read from the entity after insert and
     * becomes the relation id of the prize record.
     */
    private Long insertStrategyRecord(String userId, Long playwayOrderId, Option winOption, ProjectRequestContext context) {
        StrategyRecordEntity strategyRecord = new StrategyRecordEntity();
        strategyRecord.setProjectId(getProject().getId());
        strategyRecord.setPlaywayId(context.getPlaywayId());
        strategyRecord.setActionId(context.getActionId());
        strategyRecord.setUserId(userId);
        strategyRecord.setOptionId(winOption.getId());
        strategyRecord.setPrizeId(winOption.getPrize().getId());
        strategyRecord.setStrategyId(getId());
        strategyRecord.setSourceId(playwayOrderId);
        this.getStrategyRecordService().insert(strategyRecord);
        return strategyRecord.getId();
    }

    /**
     * The record is inserted before prize.execute, so delivery gets the new record id.
     */
    private Long takePrize(String userId, Long strategyRecordId, Option winOption, ProjectRequestContext context) {
        if (winOption.isThanks()) {
            return null;
        }
        UserPrizeRecordEntity userPrizeRecord = new UserPrizeRecordEntity();
        userPrizeRecord.setProjectId(context.getProjectId());
        userPrizeRecord.setStrategyId(getId());
        userPrizeRecord.setUserId(userId);
        userPrizeRecord.setPrizeId(winOption.getPrize().getId());
        userPrizeRecord.setRelationId(strategyRecordId);

        JSONObject extra = new JSONObject();
        Prize prize = winOption.getPrize();
        extra.put("type", prize.getType());
        extra.put("name", winOption.getName());
        extra.put("icon", winOption.getIcon());
        if (prize instanceof TalrevexItemPrizeImpl) {
            extra.put("refId", ((TalrevexItemPrizeImpl)prize).getRefId());
            extra.put("refType", ((TalrevexItemPrizeImpl)prize).getRefType());
            Object degreeTemp = context.getValue("degree");
            String degree = ((TalrevexItemPrizeImpl)prize).getDegree();
            // A degree value placed in the request context overrides the prize's configured
            // degree.
            if (degreeTemp != null) {
                degree = (String) degreeTemp;
            }
            extra.put("degree", degree);
        }

        userPrizeRecord.setExtra(extra.toJSONString());
        this.getUserPrizeRecordService().insert(userPrizeRecord);

        prize.execute(userId, userPrizeRecord.getId(), context);
        return userPrizeRecord.getId();
    }

    /**
     * Thanks results carry no URL. Item prizes get the user prize record id appended to their URL,
     * and other prizes use their URL as is.
     */
    private DefaultStrategyResult buildResult(Option winOption, Long userPrizeRecordId) {
        DefaultStrategyResult ret = new DefaultStrategyResult();
        ret.setOptionId(winOption.getId());
        ret.setOptionName(winOption.getName());
        ret.setOptionImg(winOption.getIcon());
        ret.setUserRecordId(userPrizeRecordId);
        Prize prize = winOption.getPrize();
        ret.setPrizeId(prize.getId());
        ret.setPrizeType(prize.getType());
        ret.setPosition(winOption.getPos());

        if (!winOption.isThanks()) {
            if (prize instanceof TalrevexItemPrizeImpl) {
                ret.setUrl(prize.getUrl() + userPrizeRecordId);
            } else {
                ret.setUrl(prize.getUrl());
            }
        }
        return ret;
    }

    /**
     * Key entries use the single-key constructor. Stock entries use the ids constructor. filter
     * reads only isUpdate and getKey.
     */
    private class Status {
        private boolean update = true;
        private String key;

        private String projectId;
        private String optionId;
        private String prizeId;

        public Status(String key) {
            this.key = key;
        }

        public Status(String projectId, String optionId, String prizeId) {
            this.projectId = projectId;
            this.optionId = optionId;
            this.prizeId = prizeId;
        }

        public boolean isUpdate() {
            return update;
        }

        public String getKey() {
            return key;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getOptionId() {
            return optionId;
        }

        public String getPrizeId() {
            return prizeId;
        }
    }
}
