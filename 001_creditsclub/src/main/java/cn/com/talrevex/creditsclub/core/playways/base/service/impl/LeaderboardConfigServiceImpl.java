/*
 * Maintains a project's leaderboard rule and its chain of period archives, each carrying its own
 * time window, version and optional prize settings. saveOrUpdate validates the rule and, on first
 * creation, saves it, builds the first archive through updateLeaderboardEntity and points the
 * config at that archive. autoSwitchRankingBoard and checkArchiveRankingType notice when the
 * current archive has run out, and then either close the rule or call createNewArchive, which
 * builds the next version under a distributed lock. The config's currentVersion, currentArchiveId,
 * currentRankingType, nextResetTime and nextOpTime are shared state that every path keeps in step
 * with the archive rows. Archives set to open automatically get a scheduled prize task through
 * addOpenPrizeTask.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.dao.LeaderboardArchiveDao;
import cn.com.talrevex.creditsclub.core.playways.base.dao.LeaderboardConfigDao;
import cn.com.talrevex.creditsclub.core.playways.base.entity.LeaderboardArchiveEntity;
import cn.com.talrevex.creditsclub.core.playways.base.entity.LeaderboardConfigEntity;
import cn.com.talrevex.creditsclub.core.playways.base.enums.leaderboard.LeaderboardOpWayEnum;
import cn.com.talrevex.creditsclub.core.playways.base.enums.leaderboard.LeaderboardResetTypeEnum;
import cn.com.talrevex.creditsclub.core.playways.base.schedule.RankingAutoSendPrizeTask;
import cn.com.talrevex.creditsclub.core.playways.base.schedule.TaskManager;
import cn.com.talrevex.creditsclub.core.playways.base.service.LeaderboardConfigService;
import cn.com.talrevex.creditsclub.core.playways.base.service.LockService;
import cn.com.talrevex.creditsclub.core.vo.LeaderboardOptionVO;
import cn.com.talrevex.creditsclub.sdk.BizRuntimeException;
import cn.com.talrevex.creditsclub.sdk.ErrorCode;
import cn.com.talrevex.creditsclub.sdk.data.SendPrizeStatusEnum;
import cn.com.talrevex.creditsclub.sdk.template.DistributedLock;
import cn.com.talrevex.wolf.utils.DateUtils;

import com.alibaba.fastjson.JSON;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("leaderboardConfigService")
public class LeaderboardConfigServiceImpl implements LeaderboardConfigService {

    private static final Logger LOGGER = LoggerFactory.getLogger(LeaderboardConfigServiceImpl.class);

    /**
     * Letters mm, HH, dd and MM are date fields, while '0', spaces and '?' are written out as
     * literals. The result is a cron string with seconds fixed at 0, then minute, hour, day of
     * month and month, and '?' for day of week; for example, 14:05 formats as "0 05 14 …".
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("0 mm HH dd MM ?");

    @Resource
    private LeaderboardConfigDao leaderboardConfigDao;
    @Resource
    private LeaderboardArchiveDao leaderboardArchiveDao;
    @Resource
    private TaskManager taskManager;
    @Resource
    private LockService lockService;

    /**
     * 创建或更新规则
     * <p>
     * 规则创建时，同时创建此规则第一期，并指定当期排行榜类型。
     * </p>
     */
    @Override
    public Long saveOrUpdate(LeaderboardConfigEntity param) {
        // Closing a rule only flips its status and returns null. No other field is validated or
        // saved, so openStatus must be non-null here.
        if (!param.getOpenStatus()) {
            leaderboardConfigDao.updateOpenStatus(param.getId(), param.getOpenStatus());
            return null;
        }
        checkParam(param);
        // A null id means creation. Only one rule may exist per project.
        if (param.getId() == null) {
            // 创建规则之前需判断,排行榜已存在
            LeaderboardConfigEntity leaderboardConfig = leaderboardConfigDao.findByProjectId(param.getProjectId());
            if (null != leaderboardConfig) {
                throw new BizRuntimeException("排行榜已存在。");
            }
            LeaderboardArchiveEntity archiveEntity = new LeaderboardArchiveEntity();
            // Fills the archive window and version 1, and also mutates param: a past start is
            // clamped to now, and currentVersion, autoContinue, nextResetTime, nextOpTime and
            // optionJson are set. This has to happen before the save so those values reach the
            // config row.
            updateLeaderboardEntity(archiveEntity, param);
            // 首次创建排行榜时，生成当期的归档信息并保存
            leaderboardConfigDao.save(param);
            // Ranking type is "<config id>_<day string of the window start>"; config 12 gives
            // "12_" followed by the start day.
            archiveEntity.setRankingType(buildLeaderboardRankingType(param.getId(), archiveEntity.getStartTime()));
            archiveEntity.setRankingName(getRankingName(archiveEntity.getStartTime()));
            archiveEntity.setLeaderboardId(param.getId());
            leaderboardArchiveDao.save(archiveEntity);
            param.setCurrentRankingType(archiveEntity.getRankingType());
            param.setCurrentArchiveId(archiveEntity.getId());
            // A second write stores the current-archive pointers, which only exist once the
            // archive row has been saved.
            leaderboardConfigDao.updateById(param);
            addOpenPrizeTask(archiveEntity);
        } else {
            LeaderboardConfigEntity configEntity = leaderboardConfigDao.findByIdAndProjectId(param.getId(), param.getProjectId());
            if (null == configEntity) {
                throw new BizRuntimeException("排行榜不存在");
            }
            Date now = new Date();
            // Once the rule has started, the time fields on param are cleared and the stored next
            // op/reset times are carried over, so only non-time settings change. Before the start,
            // the current archive is recomputed in place.
            if (now.after(configEntity.getStartTime())) {
                // 活动已开始，不修改时间相关配置
                param.setStartTime(null);
                param.setEndTime(null);
                param.setResetType(null);
                param.setAutoContinue(null);
                param.setNextOpTime(configEntity.getNextOpTime());
                param.setNextResetTime(configEntity.getNextResetTime());
            } else {
                // Recomputes the existing current archive from the new parameters.
                // updateLeaderboardEntity sets the version back to 1 on both the archive and
                // param.
                LeaderboardArchiveEntity leaderboardArchiveEntity = leaderboardArchiveDao.findById(configEntity.getCurrentArchiveId());
                updateLeaderboardEntity(leaderboardArchiveEntity, param);
                leaderboardArchiveEntity.setRankingType(buildLeaderboardRankingType(param.getId(), leaderboardArchiveEntity.getStartTime()));
                leaderboardArchiveEntity.setRankingName(getRankingName(leaderboardArchiveEntity.getStartTime()));
                leaderboardArchiveDao.updateById(leaderboardArchiveEntity);
                // 如果是自动续期需要设置下一次重置时间
                if (param.getAutoContinue()) {
                    param.setNextResetTime(leaderboardArchiveEntity.getEndTime());
                }
                param.setNextOpTime(leaderboardArchiveEntity.getOpTime());
                param.setCurrentRankingType(leaderboardArchiveEntity.getRankingType());
                // Schedules a prize task for the recomputed open time when the archive opens
                // automatically.
                addOpenPrizeTask(leaderboardArchiveEntity);
            }
            // Serialises the options for both update branches, including the started-rule branch,
            // which skips updateLeaderboardEntity.
            param.setOptionJson(JSON.toJSONString(param.getOptions()));
            leaderboardConfigDao.updateLeaderboardConfig(param);
        }
        return param.getId();
    }

    private String getRankingName(Date startTime) {
        // Ranking name is the start day string plus the period suffix "期".
        return DateUtils.getDayStr(startTime) + "期";
    }

    /**
     * Expands each ranking string into the ranks it covers. "1-3" gives 1,2,3 and "4" gives just
     * 4, because the first and last parts are the same element.
     */
    private void checkOptionRankRange(List<LeaderboardOptionVO> optionVOS) {

        List<String> initRankList = optionVOS.stream()
                .map(LeaderboardOptionVO::getRanking)
                .collect(Collectors.toList());

        List<Integer> actualRankList = new ArrayList<>();
        try {
            // Any non-numeric or empty part makes Integer.valueOf throw; that failure is logged
            // and reported as a configuration error.
            initRankList.forEach(e -> {
                List<Integer> rankInterval = Arrays.stream(e.split("-"))
                        .map(Integer::valueOf)
                        .collect(Collectors.toList());
                // Only the first and last parts bound the loop, so "1-2-5" covers 1..5. A reversed
                // range such as "5-2" adds no ranks.
                for (int i = rankInterval.get(0); i <= rankInterval.get(rankInterval.size()-1); i++) {
                    actualRankList.add(i);
                }
            });
        } catch (Exception e) {
            LOGGER.warn("排行榜-奖项配置出错 param:{}", JSON.toJSONString(optionVOS), e);
            throw new BizRuntimeException("奖项配置错误。");
        }

        Set<Integer> shouldRankList = new HashSet<>(actualRankList);
        // Overlapping ranges leave duplicates. For example, "1-3" and "3-5" give six entries but
        // five distinct ranks, so the check rejects them.
        if (!Objects.equals(shouldRankList.size(), actualRankList.size())) {
            // 实际排名重复
            throw new BizRuntimeException("奖项配置错误，请检查奖品区间");
        }
    }

    @Override
    public LeaderboardConfigEntity findByProjectId(String projectId) {
        LeaderboardConfigEntity entity = leaderboardConfigDao.findByProjectId(projectId);
        if (null != entity) {
            // Options are stored as JSON text and are rebuilt into the list for callers.
            entity.setOptions(JSON.parseArray(entity.getOptionJson(), LeaderboardOptionVO.class));
        }
        return entity;
    }

    @Override
    public int counts(String projectId) {
        return leaderboardConfigDao.counts(projectId);
    }

    /**
     * 此规则中的排行榜期数是否过期，需切换到下一期
     */
    @Override
    public void autoSwitchRankingBoard(String projectId) {
        // Looks up a config for this project through a DAO query that also takes the current time.
        // When none is returned, nothing is due.
        LeaderboardConfigEntity config = leaderboardConfigDao.findByProjectIdAndResetTime(projectId, new Date());
        if (null == config) {
            return;
        }
        Date now = new Date();
        // The rule stops when it does not auto-continue or its overall end has passed. Otherwise
        // the next archive is created.
        if (!config.getAutoContinue() || now.after(config.getEndTime())) {
            // 非自动续期 or 超过最终结束时间
            config.setCurrentArchiveId(null);
            config.setCurrentRankingType(null);
            config.setNextResetTime(null);
            config.setNextOpTime(null);
            leaderboardConfigDao.updateById(config);
            return;
        }
        // 重置日期之后 & 最终时间之前 & 需续期
        createNewArchive(config);
    }

    @Override
    public String checkArchiveRankingType(LeaderboardConfigEntity config) throws BizRuntimeException {
        // Returns the ranking type that writes should go to right now, and rejects closed, ended
        // or not-yet-started boards.
        if (!config.getOpenStatus()) {
            throw new BizRuntimeException("排行榜已关闭");
        }
        if (null == config.getCurrentArchiveId()) {
            // 排行榜已结束
            throw new BizRuntimeException("排行榜已结束");
        }
        LeaderboardArchiveEntity entity = leaderboardArchiveDao.findById(config.getCurrentArchiveId());
        Date nowDate = new Date();
        // Both comparisons are strict. A time exactly equal to startJoinTime or endTime falls
        // through to the final else branch.
        if (nowDate.after(entity.getStartJoinTime()) && nowDate.before(entity.getEndTime())) {
            // 参与时间内
            return config.getCurrentRankingType();
        } else if (nowDate.before(entity.getStartJoinTime())) {
            // 排行榜在开始之前
            throw new BizRuntimeException("排行榜未开始");
        } else if (nowDate.after(entity.getEndTime())) {
            // 排行榜的期数存在过期的情况
            if (config.getAutoContinue() && !nowDate.after(config.getEndTime())) {
                return createNewArchive(config);
            }
            config.setCurrentArchiveId(null);
            config.setCurrentRankingType(null);
            config.setNextResetTime(null);
            config.setNextOpTime(null);
            leaderboardConfigDao.updateById(config);
            throw new BizRuntimeException("排行榜已结束");
        } else {
            // Reached only when the current time equals startJoinTime or endTime to the
            // millisecond.
            return entity.getRankingType();
        }
    }

    @Override
    public String getRankingType(String projectId, int phaseType) throws BizRuntimeException {
        LeaderboardConfigEntity configEntity = leaderboardConfigDao.findByProjectId(projectId);
        if (null == configEntity) {
            throw new BizRuntimeException(ErrorCode.ERR_100026, "leaderboard not exist");
        }
        // phaseType 0 is the current period and -1 the previous one; any other value searches the
        // current version.
        int searchVersion = configEntity.getCurrentVersion();
        if (phaseType == 0) {
            // 查询当前期
            if (!StringUtils.isBlank(configEntity.getCurrentRankingType())) {
                return configEntity.getCurrentRankingType();
            }
            searchVersion = configEntity.getCurrentVersion();

        } else if (phaseType == -1) {
            // 查询上一期
            searchVersion = configEntity.getCurrentVersion() - 1;
        }
        // For -1 on version 1, the search asks for version 0. Any missing archive raises
        // ERR_100026.
        LeaderboardArchiveEntity leaderboardArchiveEntity = leaderboardArchiveDao.findByConfigIdAndVersion(configEntity.getId(), searchVersion);
        if (null == leaderboardArchiveEntity) {
            throw new BizRuntimeException(ErrorCode.ERR_100026, "leaderboard not exist");
        }
        return leaderboardArchiveEntity.getRankingType();
    }

    @Override
    public LeaderboardArchiveEntity getLeaderboardOption(String projectId, int phaseType) {
        // Resolves the ranking type first, so an unknown project or period throws before the
        // archive lookup. A null archive is returned as is.
        String rankingType = getRankingType(projectId, phaseType);
        LeaderboardArchiveEntity archiveEntity = leaderboardArchiveDao.findByProjectIdAndRankingType(projectId, rankingType);
        if (null != archiveEntity) {
            archiveEntity.setOptions(JSON.parseArray(archiveEntity.getOptionJson(), LeaderboardOptionVO.class));
            if (CollectionUtils.isNotEmpty(archiveEntity.getOptions())) {
                // peek stores each option's starting rank before sorting. "4-10" gets rankStart 4,
                // so the options come back in ascending rank order.
                List<LeaderboardOptionVO> sortOptions = archiveEntity.getOptions()
                        .stream()
                        .peek(o -> {
                            String[] ranks = o.getRanking().split("-");
                            o.setRankStart(Integer.parseInt(ranks[0]));
                        })
                        .sorted(Comparator.comparingInt(LeaderboardOptionVO::getRankStart))
                        .collect(Collectors.toList());
                archiveEntity.setOptions(sortOptions);
            }
        }
        return archiveEntity;
    }

    /**
     * Builds the next archive in sequence and advances the config to it, returning the new ranking
     * type.
     */
    public String createNewArchive(LeaderboardConfigEntity config) {
        // The lock key combines project id and config id, so concurrent switches of one board are
        // serialised. Failing to acquire it reports the system as busy.
        DistributedLock lock = lockService.newLock(buildArchiveCreateKey(config.getProjectId(), config.getId()), 3);
        try {
            if (lock.tryLock()) {
                LeaderboardConfigEntity latest = leaderboardConfigDao.findByIdAndProjectId(config.getId(), config.getProjectId());
                // If the stored version no longer matches the caller's snapshot, another caller
                // has already advanced the board, and its ranking type is returned instead.
                if (null != latest && !Objects.equals(latest.getCurrentVersion(), config.getCurrentVersion())) {
                    return latest.getCurrentRankingType();
                }
                LeaderboardArchiveEntity archiveEntity = new LeaderboardArchiveEntity();
                // The new archive opens for joining at today's midnight in the system zone,
                // whatever the reset type.
                LocalDate now = LocalDate.now();
                Date startTime = convertLocalDate2Date(now);
                LeaderboardResetTypeEnum resetTypeEnum = LeaderboardResetTypeEnum.getByCode(config.getResetType());
                archiveEntity.setStartJoinTime(startTime);
                // WEEK spans Monday to Sunday of the current Monday-based week. MONTH spans the
                // first to the last day of the month. CUSTOM spans versionInterval days from
                // today, so an interval of 7 ends at 23:59:59 six days later.
                switch (resetTypeEnum) {
                    case DAY:
                        archiveEntity.setStartTime(startTime);
                        archiveEntity.setEndTime(getDayEndTime(startTime));
                        break;
                    case WEEK:
                        // 当周开始时间
                        archiveEntity.setStartTime(convertLocalDate2Date(now.with(DayOfWeek.MONDAY)));
                        // 当周结束时间
                        archiveEntity.setEndTime(getDayEndTime(convertLocalDate2Date(now.with(DayOfWeek.SUNDAY))));
                        break;
                    case MONTH:
                        // 当月开始时间
                        archiveEntity.setStartTime(convertLocalDate2Date(now.with(TemporalAdjusters.firstDayOfMonth())));
                        // 当月结束时间
                        archiveEntity.setEndTime(getDayEndTime(convertLocalDate2Date(now.with(TemporalAdjusters.lastDayOfMonth()))));
                        break;
                    case CUSTOM:
                        archiveEntity.setStartTime(startTime);
                        archiveEntity.setEndTime(getDayEndTime(DateUtils.daysAddOrSub(startTime, config.getVersionInterval() - 1)));
                        break;
                    default:
                        break;
                }
                // The archive takes version current+1. The config's own counter is bumped only
                // after the archive is saved.
                archiveEntity.setLeaderboardVersion(config.getCurrentVersion() + 1);
                archiveEntity.setLeaderboardId(config.getId());
                archiveEntity.setProjectId(config.getProjectId());
                archiveEntity.setRankingType(buildLeaderboardRankingType(config.getId(), archiveEntity.getStartTime()));
                archiveEntity.setRankingName(getRankingName(archiveEntity.getStartTime()));

                // 如果计算的时间大于总结束时间 直接用总结束时间补齐
                if (config.getEndTime().compareTo(archiveEntity.getEndTime()) <= 0) {
                    archiveEntity.setEndTime(config.getEndTime());
                    config.setNextResetTime(null);
                } else {
                    config.setNextResetTime(archiveEntity.getEndTime());
                }

                // The prize settings are copied from the config. The open time is computed from
                // the clipped end, and the status starts as not yet sent.
                if (config.getLottery()) {
                    archiveEntity.setOpTime(getOpenPrizeTime(config.getOpTime(), config.getOpInterval(), archiveEntity.getEndTime()));
                    archiveEntity.setOptionJson(config.getOptionJson());
                    archiveEntity.setOpWay(config.getOpWay());
                    archiveEntity.setOpStatus(SendPrizeStatusEnum.NO.getType());
                } else {
                    archiveEntity.setOpStatus(SendPrizeStatusEnum.NO_LOTTERY.getType());
                }
                leaderboardArchiveDao.save(archiveEntity);

                // This version bump is what the check under the lock compares against on the next
                // call.
                config.setCurrentVersion(config.getCurrentVersion() + 1);
                config.setCurrentArchiveId(archiveEntity.getId());
                config.setCurrentRankingType(archiveEntity.getRankingType());
                config.setNextOpTime(archiveEntity.getOpTime());
                leaderboardConfigDao.updateById(config);
                addOpenPrizeTask(archiveEntity);
                return archiveEntity.getRankingType();
            } else {
                throw new BizRuntimeException("系统繁忙，请稍后再试");
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void addOpenPrizeTask(LeaderboardArchiveEntity archiveEntity) {
        // Only automatically opened archives get a scheduled task, which fires at the archive's
        // open time.
        if (LeaderboardOpWayEnum.AUTO.getCode().equals(archiveEntity.getOpWay())) {
            taskManager.newTask(new RankingAutoSendPrizeTask(archiveEntity.getProjectId(), archiveEntity.getId(), getCronExpression(archiveEntity.getOpTime())));
        }
    }

    private String buildLeaderboardRankingType(Long id, Date startTime) {
        return id + "_" + DateUtils.getDayStr(startTime);
    }

    /**
     * Computes the window of the first period from the rule and writes it to the archive, and
     * writes derived scheduling fields back to param.
     */
    private void updateLeaderboardEntity(LeaderboardArchiveEntity archiveEntity, LeaderboardConfigEntity param) {
        LocalDate startTime = LocalDate.now();
        Date nowDate = new Date();
        // A start in the past becomes now. The week or month anchor then uses today, and otherwise
        // the configured start date.
        if (nowDate.after(param.getStartTime())) {
            // 活动开始时间为过去时间 取值为当前时间，即立即开始
            param.setStartTime(nowDate);
        } else {
            startTime = convertDate2LocalDate(param.getStartTime());
        }
        LeaderboardResetTypeEnum resetTypeEnum = LeaderboardResetTypeEnum.getByCode(param.getResetType());
        // Joining opens at the exact start time, while the period window below begins at the start
        // of the day, week or month.
        archiveEntity.setStartJoinTime(param.getStartTime());
        archiveEntity.setProjectId(param.getProjectId());
        switch (resetTypeEnum) {
            case DAY:
                archiveEntity.setStartTime(DateUtils.getDayStartTime(param.getStartTime()));
                archiveEntity.setEndTime(getDayEndTime(archiveEntity.getStartTime()));
                break;
            case WEEK:
                // 当周开始时间
                archiveEntity.setStartTime(convertLocalDate2Date(startTime.with(DayOfWeek.MONDAY)));
                // 当周结束时间
                archiveEntity.setEndTime(getDayEndTime(convertLocalDate2Date(startTime.with(DayOfWeek.SUNDAY))));
                break;
            case MONTH:
                // 当月开始时间
                archiveEntity.setStartTime(convertLocalDate2Date(startTime.with(TemporalAdjusters.firstDayOfMonth())));
                // 当月结束时间
                archiveEntity.setEndTime(getDayEndTime(convertLocalDate2Date(startTime.with(TemporalAdjusters.lastDayOfMonth()))));
                break;
            case CUSTOM:
                archiveEntity.setStartTime(DateUtils.getDayStartTime(param.getStartTime()));
                archiveEntity.setEndTime(getDayEndTime(DateUtils.daysAddOrSub(param.getStartTime(), param.getVersionInterval() - 1)));
                break;
            default:
                // Unlike createNewArchive, an unsupported reset type is rejected here.
                throw new BizRuntimeException("不支持的开奖类型");
        }
        archiveEntity.setLeaderboardVersion(1);

        // 当前期
        param.setCurrentVersion(1);
        // A CUSTOM rule without auto-continue is a single period with no reset. Every other type
        // is forced to auto-continue and resets at the archive end.
        if (LeaderboardResetTypeEnum.CUSTOM.equals(resetTypeEnum) && !param.getAutoContinue()) {
            param.setNextResetTime(null);
            param.setNextOpTime(archiveEntity.getOpTime());
        } else {
            // 非自定义周期强制自动续期
            param.setAutoContinue(true);

            param.setNextResetTime(archiveEntity.getEndTime());
            param.setNextOpTime(archiveEntity.getOpTime());
        }

        // 如果计算的时间大于总结束时间 直接用总结束时间补齐
        if (param.getEndTime().compareTo(archiveEntity.getEndTime()) <= 0) {
            archiveEntity.setEndTime(param.getEndTime());
            param.setNextResetTime(null);
        }

        // The open time is computed from the clipped end, and nextOpTime is set again here because
        // the archive's open time was only now derived.
        if (param.getLottery()) {
            archiveEntity.setOpTime(getOpenPrizeTime(param.getOpTime(), param.getOpInterval(), archiveEntity.getEndTime()));
            param.setNextOpTime(archiveEntity.getOpTime());
            archiveEntity.setOptionJson(JSON.toJSONString(param.getOptions()));
            archiveEntity.setOpWay(param.getOpWay());
            archiveEntity.setOpStatus(SendPrizeStatusEnum.NO.getType());
            param.setOptionJson(JSON.toJSONString(param.getOptions()));
        } else {
            archiveEntity.setOpStatus(SendPrizeStatusEnum.NO_LOTTERY.getType());
            // Clearing opWay keeps addOpenPrizeTask from scheduling anything for boards without
            // prizes.
            param.setOpWay(null);
        }
    }

    /**
     * Returns 23:59:59.000 of the same day in the default calendar zone. A null date passes
     * through as null.
     */
    public static Date getDayEndTime(Date date) {
        if (null == date) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        //时
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 23);
        //分
        calendar.set(java.util.Calendar.MINUTE, 59);
        //秒
        calendar.set(java.util.Calendar.SECOND, 59);
        //毫秒
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * opTime must have the form "H:m". The open moment is midnight of the end day plus opInterval
     * days, plus those hours and minutes; for example, an end day D with interval 1 and "10:30"
     * gives D+1 at 10:30.
     */
    private Date getOpenPrizeTime(String opTime, int opInterval, Date endTime) {
        //开奖时间
        String[] openPrizeTime = StringUtils.split(opTime, ":");
        int hour = Integer.parseInt(openPrizeTime[0]);
        int min = Integer.parseInt(openPrizeTime[1]);

        //开奖日期
        Date openPrizeDay = DateUtils.getDayStartTime(DateUtils.daysAddOrSub(endTime, opInterval));
        return DateUtils.minutesAddOrSub(DateUtils.hoursAddOrSub(openPrizeDay, hour), min);
    }

    private Date convertLocalDate2Date(LocalDate localDate) {
        // Midnight of the given day in the system default zone.
        return Date.from(localDate.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
    }

    private LocalDate convertDate2LocalDate(Date date) {
        if (null == date) {
            return null;
        }
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }


    /**
     * Lock key "<projectId>_<leaderboardId>", shared by every caller that switches the same board.
     */
    private String buildArchiveCreateKey(String projectId, Long leaderboardId) {
        return projectId + "_" + leaderboardId;
    }

    private void checkParam(LeaderboardConfigEntity param) {
        // Every rule needs a start, end, lottery flag, project and reset type. Checking lottery
        // for null here lets the unboxing below run.
        if (null == param.getStartTime()
                || null == param.getEndTime()
                || null == param.getLottery()
                || null == param.getProjectId()
                || null == param.getResetType()) {
            throw new BizRuntimeException("请输入必填参数");
        }
        //开启抽奖，则校验奖品参数
        if (param.getLottery()) {
            if (null == param.getOpInterval()
                    || null == param.getOpTime()
                    || null == param.getOpWay()) {
                throw new BizRuntimeException("请输入开奖相关参数");
            }
            if (CollectionUtils.isEmpty(param.getOptions())) {
                throw new BizRuntimeException("请配置奖项");
            }
            checkOptionRankRange(param.getOptions());
        }
    }

    private String getCronExpression(Date date) {
        // Converts through the system zone so the cron fields match the local wall-clock open
        // time.
        LocalDateTime localDateTime = LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
        return localDateTime.format(DATE_TIME_FORMATTER);
    }

}
