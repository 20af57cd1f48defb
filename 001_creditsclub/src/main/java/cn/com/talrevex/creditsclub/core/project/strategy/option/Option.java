/*
 * Contract for one award option inside a strategy. It exposes the option's position, rate, stock
 * and limits, plus its owning strategy and the prize it grants. The interface also holds string
 * codes for limit periods and, in JsonKey, the JSON field names that OptionImpl reads into its
 * fields.
 */
package cn.com.talrevex.creditsclub.core.project.strategy.option;

import cn.com.talrevex.creditsclub.core.project.Configable;
import cn.com.talrevex.creditsclub.core.project.prize.Prize;
import cn.com.talrevex.creditsclub.core.project.strategy.Strategy;

public interface Option extends Configable {

    /**
     * User-limit period codes, compared as strings. TypeDay and TypeEveryday are separate values.
     */
    String TypeDay = "1";
    String TypeEveryday = "2";
    String TypeWeek = "3";
    String TypeMonth = "4";

    String ThanksID = "thanks"; //当奖项id为thanks, 表示该奖项是谢谢参与

    /**
     * Award-limit period codes reuse the same digits shifted by one, so "2" is weekly here but
     * TypeEveryday in the set above.
     */
    String AwardDayType = "1";
    String AwardWeekType = "2";
    String AwardMonthType = "3";

    Integer getPos();

    String getId();

    String getPrizeId();

    String getName();

    String getRate();

    Long getStock();

    Long getAtleastTimes();

    Long getUserLimit();

    String getLimitType();

    /**
     * Returns a boxed Boolean, although OptionImpl never returns null from it.
     */
    Boolean isThanks();

    Strategy getStrategy();

    Prize getPrize();

    Long getAwardLimit();

    String getAwardLimitType();

    String getIcon();


    class JsonKey {
        public static final String ID = "id";
        public static final String PRIZE_ID = "prizeId";
        public static final String NAME = "name";
        public static final String POS = "pos";
        public static final String RATE = "rate";
        public static final String STOCK = "stock";
        public static final String ATLEAST_TIMES = "atleastTimes";
        public static final String USER_LIMIT = "userLimit";
        /**
         * The stored key is "userLimitType", while the constant and getter are named for the limit
         * type alone.
         */
        public static final String LIMIT_TYPE = "userLimitType";
        public static final String AWARD_LIMIT = "awardLimit";
        public static final String AWARD_LIMIT_TYPE = "awardLimitType";
        public static final String ICON = "icon";
    }
}
