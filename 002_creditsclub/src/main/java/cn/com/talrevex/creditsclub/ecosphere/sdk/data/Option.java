/*
 * Read-only view of one prize option: its identity, position, prize and reference data, and two
 * icons.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.data;

/**
 * 奖项记录表
 *
 */
public interface Option {

    String getId();

    String getName();

    Integer getIndex();

    String getPrizeId();

    Integer getPrizeType();

    String getRefId();

    String getRefType();

    String getDegree();

    // 大图
    String getIcon();

    // 小图
    String getIcon2();

}
