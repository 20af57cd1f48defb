/*
 * Account types, each with a display description and a unique integer code from 0 to 19, plus two
 * fixed membership sets and a code-to-type lookup built once at class initialization. Callers use
 * find to turn a stored code back into a type, then isAccessDraws or isExpireDraws to test it.
 */
package cn.com.talrevex.creditsclub.sdk.account;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;

import java.util.Map;

public enum AccountTypeEnum {

    GLOBAL_REWARD("全局红包", 0),

    HAND_REWARD("手气红包", 1),

    PET_FEEDER("宠物养成饲养员账户", 2),

    SIGN_VIRTUAL_CARD("签到补签虚拟卡", 3),

    EXP("经验账户", 4),

    FZ_GUESS("飞猪竞猜定制账户", 5),


    ALL_WALLET("全局钱包", 6),

    AQY_WALLET("爱奇艺钱包", 7),

    PET_WANDER("外来宠物用户账户", 8),

    TOTAL_REWARD("累计红包账户", 9),


    ALL_WALLET_BUDGET("全局钱包预算账户", 10),

    MASTER_DISCIPLE_SYSTEM("百姓网师徒体系账户", 11),

    LOTTERY_SQUARE("红包广场", 12),

    SHUQI_REFLUX("书旗回流", 13),

    CUSTOM_ACCOUNT("活动自定义账户", 14),

    KUWO_ACCOUNT("酷我账户", 15),

    GUESS_REDPACKET("猜红包", 16),

    SIGN_PET_UNCOLLECT_MILK("签到养成未收集牛奶", 17),

    SIGN_PET_COLLECT_MILK("签到养成奶瓶奶量", 18),

    SHENYANG_CMB("沈阳招行拆红包账户", 19),
    ;

    private String desc;

    private Integer code;

    public static boolean isAccessDraws(AccountTypeEnum input) {
        return ACCESS_DRAWS.contains(input);
    }

    public static boolean isExpireDraws(AccountTypeEnum input) {
        return EXPIRE_DRAWS.contains(input);
    }

    /**
     * Static fields initialize after all constants exist, so these sets can name them; ALL_WALLET
     * is the one type in both sets.
     */
    private static final ImmutableSet<AccountTypeEnum> ACCESS_DRAWS = ImmutableSet.of(
            GLOBAL_REWARD,
            HAND_REWARD,
            FZ_GUESS,
            ALL_WALLET,
            AQY_WALLET,
            MASTER_DISCIPLE_SYSTEM,
            LOTTERY_SQUARE,
            CUSTOM_ACCOUNT,
            SHUQI_REFLUX,
            KUWO_ACCOUNT,
            GUESS_REDPACKET);

    private static final ImmutableSet<AccountTypeEnum> EXPIRE_DRAWS = ImmutableSet.of(
            ALL_WALLET);

    private static final ImmutableMap<Integer, AccountTypeEnum> ALL_MAP;

    /**
     * Returns null for a code with no constant; for example find(6) yields ALL_WALLET and find(20)
     * yields null.
     */
    public static AccountTypeEnum find(Integer code) {
        return ALL_MAP.get(code);
    }

    static {
        // If two constants ever shared a code, the later one in declaration order would win here.
        Map<Integer, AccountTypeEnum> temp = Maps.newHashMap();
        for (AccountTypeEnum type : values()) {
            temp.put(type.getCode(), type);
        }
        ALL_MAP = ImmutableMap.copyOf(temp);
    }


    AccountTypeEnum(String desc, Integer code) {
        this.code = code;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getCode() {
        return code;
    }
}
