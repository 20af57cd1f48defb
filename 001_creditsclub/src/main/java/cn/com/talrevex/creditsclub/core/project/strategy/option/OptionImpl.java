/*
 * Option backed by its rule JSON. The constructor copies each JsonKey field into a typed field and
 * resolves the prize once. An id equal to "thanks" in any case gets a thanks placeholder; any
 * other id looks up prizeId in the owning project's prize map. findConfigErrors checks the same
 * fields and collects messages instead of throwing. export hands back the original JSON, so values
 * changed through setters do not appear in it.
 */
package cn.com.talrevex.creditsclub.core.project.strategy.option;

import cn.com.talrevex.creditsclub.core.project.CheckMode;
import cn.com.talrevex.creditsclub.core.project.prize.Prize;
import cn.com.talrevex.creditsclub.core.project.prize.PrizeThanks;
import cn.com.talrevex.creditsclub.core.project.strategy.Strategy;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OptionImpl implements Option {

    /**
     * Kept as received for export; the setters below update the typed fields only, never this
     * object.
     */
    private JSONObject option;

    private String id;

    private String prizeId;

    private Prize prize;

    private Integer pos;

    private String name;

    private String rate;

    private Long stock;

    private Long atleastTimes;

    private Long userLimit;

    private String limitType;

    private Strategy strategy;

    private Long awardLimit;
    private String awardLimitType;
    private String icon;

    public OptionImpl(Strategy strategy, JSONObject option) {
        this.option = option;
        this.id = option.getString(Option.JsonKey.ID);
        this.prizeId = option.getString(Option.JsonKey.PRIZE_ID);
        // isThanks reads this.id, so the id must be assigned before this line.
        if (isThanks()) {
            // With a null strategy, the thanks prize is built with a null project and the option's
            // own icon.
            this.prize = PrizeThanks.getPrizeThanks(strategy == null ? null : strategy.getProject(), option.getString(Option.JsonKey.ICON));
        } else {
            // Becomes null when the strategy or project is missing or prizeId is not in the map.
            // It is not looked up again later.
            this.prize = (strategy != null && strategy.getProject() != null) ? strategy.getProject().getPrizes().get(this.prizeId) : null;
        }
        // Absent keys leave these fields null rather than zero or empty.
        this.pos = option.getInteger(Option.JsonKey.POS);
        this.name = option.getString(Option.JsonKey.NAME);
        this.rate = option.getString(Option.JsonKey.RATE);
        this.stock = option.getLong(Option.JsonKey.STOCK);
        this.atleastTimes = option.getLong(Option.JsonKey.ATLEAST_TIMES);
        this.userLimit = option.getLong(Option.JsonKey.USER_LIMIT);
        this.limitType = option.getString(Option.JsonKey.LIMIT_TYPE);
        this.strategy = strategy;

        this.awardLimit = option.getLong(Option.JsonKey.AWARD_LIMIT);
        this.awardLimitType = option.getString(Option.JsonKey.AWARD_LIMIT_TYPE);
        this.icon = option.getString(Option.JsonKey.ICON);
    }

    @Override
    public Boolean isThanks() {
        // Matching ignores case, so "Thanks" counts too; a null id gives false.
        return Option.ThanksID.equalsIgnoreCase(this.id);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getPrizeId() {
        return prizeId;
    }

    @Override
    public Integer getPos() {
        return pos;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    @Override
    public Long getStock() {
        return stock;
    }

    public void setStock(Long stock) {
        this.stock = stock;
    }

    @Override
    public Long getAtleastTimes() {
        return atleastTimes;
    }

    public void setAtleastTimes(Long atleastTimes) {
        this.atleastTimes = atleastTimes;
    }

    @Override
    public Long getUserLimit() {
        return userLimit;
    }

    public void setUserLimit(Long userLimit) {
        this.userLimit = userLimit;
    }

    @Override
    public String getLimitType() {
        return limitType;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    @Override
    public Strategy getStrategy() {
        return strategy;
    }

    @Override
    public Prize getPrize() {
        return prize;
    }

    @Override
    public Long getAwardLimit() {
        return awardLimit;
    }

    @Override
    public String getAwardLimitType() {
        return awardLimitType;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public List<String> findConfigErrors(CheckMode checkMode) {
        List<String> errors = new ArrayList<>();
        if (StringUtils.isBlank(this.id)) {
            errors.add("奖项ID不能为空");
            // Returns early because every later message is formatted with the id.
            return errors;
        }

        boolean isThanks = isThanks();
        if (!isThanks && StringUtils.isBlank(this.prizeId)) {
            errors.add(String.format("奖项[%s]：关联奖品ID不能为空", this.id));
        }
        if (StringUtils.isBlank(this.name)) {
            errors.add(String.format("奖项[%s]：名称不能为空", this.id));
        }
        if (StringUtils.isBlank(this.rate)) {
            // A thanks option may omit the rate, but a rate it does give is still range-checked
            // below.
            if (!isThanks) {
                errors.add(String.format("奖项[%s]：中奖概率不能为空", this.id));
            }
        } else {
            // Rate is a percentage from 0 to 100 inclusive: "12.5" passes, "101" is reported.
            // Non-numeric text is reported the same way.
            try {
                double rateNum = Double.parseDouble(this.rate);
                if (rateNum < 0 || rateNum > 100) {
                    errors.add(String.format("奖项[%s]：中奖概率数值不合法", this.id));
                }
            } catch (NumberFormatException e) {
                errors.add(String.format("奖项[%s]：中奖概率数值不合法", this.id));
            }
        }
        // A null stock passes and zero is allowed; only values below zero are reported.
        if (this.stock != null && this.stock < 0) {
            errors.add(String.format("奖项[%s]：数量不能为负数", this.id));
        }
        // This checks the current prize map rather than the cached prize field, so a prize added
        // after construction passes here even though getPrize still returns null. The check is
        // skipped when the strategy or project is null, and a blank prizeId can yield both this
        // error and the blank-ID error.
        if (this.strategy != null && this.strategy.getProject() != null && !isThanks) {
            Prize prize = this.strategy.getProject().getPrizes().get(this.prizeId);
            if (prize == null) {
                errors.add(String.format("奖项[%s]：关联奖品[%s]不存在", this.id, this.prizeId));
            }
        }
        return errors;
    }

    @Override
    public JSONObject export(boolean pureMode) {
        // Returns the stored JSON object itself; pureMode does not change the result.
        return option;
    }
}
