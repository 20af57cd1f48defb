/*
 * Mutable holder for RankingUserPrizeRecord that carries a prior prize record's id, the operation
 * status recorded after that prize, and the ranking it belongs to; each field is set by a setter
 * and returned as stored by the matching getter.
 */
package cn.com.talrevex.creditsclub.core.playways.base.entity;

import cn.com.talrevex.creditsclub.sdk.playway.base.Ranking;
import cn.com.talrevex.creditsclub.sdk.playway.base.RankingUserPrizeRecord;

public class RankingUserPrizeRecordEntity  implements RankingUserPrizeRecord {

  //用户发奖的id
  Long preUserPrizeRecordId;
  //用户发奖后的操作状态
  Integer preOpStatus;
  //对应的排行榜信息
  Ranking ranking;

  @Override
  public Integer getPreOpStatus() {
    return preOpStatus;
  }

  @Override
  public Long getPreUserPrizeRecordId() {
    return preUserPrizeRecordId;
  }

  public void setPreOpStatus(Integer preOpStatus) {
    this.preOpStatus = preOpStatus;
  }

  public void setPreUserPrizeRecordId(Long preUserPrizeRecordId) {
    this.preUserPrizeRecordId = preUserPrizeRecordId;
  }

  @Override
  public Ranking getRanking() {
    return ranking;
  }

  public void setRanking(Ranking ranking) {
    this.ranking = ranking;
  }
}
