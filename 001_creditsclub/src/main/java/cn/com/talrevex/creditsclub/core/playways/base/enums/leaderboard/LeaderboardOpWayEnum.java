/*
 * Maps a leaderboard's numeric prize-opening code to its constant, 1 for automatic and 2 for
 * manual. A static table built once from values() lets getByCode find a constant in one lookup.
 */
package cn.com.talrevex.creditsclub.core.playways.base.enums.leaderboard;

import java.util.HashMap;
import java.util.Map;

public enum  LeaderboardOpWayEnum {


  AUTO("自动开奖",1),
  MANUAL("手动开奖",2);


  private String desc;
  private Integer code;

  private static final Map<Integer,LeaderboardOpWayEnum> ENUM_MAP = new HashMap<Integer, LeaderboardOpWayEnum>();

  static {
    for(LeaderboardOpWayEnum tmp :LeaderboardOpWayEnum.values()){
      ENUM_MAP.put(tmp.getCode(),tmp);
    }
  }

  LeaderboardOpWayEnum(String desc,Integer code){
    this.code = code;
    this.desc = desc;
  }

  /**
   * Returns null for a null or unknown code such as 3.
   */
  public static LeaderboardOpWayEnum getByCode(Integer code){
    return ENUM_MAP.get(code);
  }

  public String getDesc() {
    return desc;
  }

  public Integer getCode() {
    return code;
  }
}
