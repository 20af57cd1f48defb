/*
 * Maps the numeric code of a leaderboard reset period to its constant: 1 day, 2 week, 3 month, 4
 * custom. The static block indexes every constant by its code once, at class load.
 */
package cn.com.talrevex.creditsclub.core.playways.base.enums.leaderboard;

import java.util.HashMap;
import java.util.Map;

/**
 * 排行榜重置周期
 */
public enum LeaderboardResetTypeEnum {


  DAY("日榜",1),
  WEEK("周榜",2),
  MONTH("月榜",3),
  CUSTOM("自定义",4);

  private String desc;
  private Integer code;

  private static final Map<Integer, LeaderboardResetTypeEnum> ENUM_MAP = new HashMap<>();
  static {
    for(LeaderboardResetTypeEnum tmp : LeaderboardResetTypeEnum.values()){
      ENUM_MAP.put(tmp.getCode(),tmp);
    }
  }

  LeaderboardResetTypeEnum(String desc, Integer code){
    this.code = code;
    this.desc = desc;
  }

  /**
   * Gives null for a null or unknown code such as 5, so callers must check the result.
   */
  public static LeaderboardResetTypeEnum getByCode(Integer code){
    return ENUM_MAP.get(code);
  }

  public String getDesc() {
    return desc;
  }

  public Integer getCode() {
    return code;
  }
}
