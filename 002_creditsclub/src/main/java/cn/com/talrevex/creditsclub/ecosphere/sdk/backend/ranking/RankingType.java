/*
 * Exposes a ranking's id as a free-form String through getType, so non-enumerable keys fit.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.backend.ranking;

/**
 * 排行榜名称
 *
 * 这里要用String的原因是，某些排行榜，是一段时间的聚合，其key相对有一些组合特征，但可能不可枚举，只能通过String来传递id
 * 比如，最近一月的积分排行榜，你可以声明其key为 `sp2.biz.action.month.rank.20180101~20180202`，20180101~20180202 则可能是不可枚举的值
 */
public interface RankingType {

    String getType();
}
