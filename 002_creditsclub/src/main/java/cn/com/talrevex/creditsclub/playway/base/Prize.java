/*
 * Read-only prize data: ID, name, type code, stock, an icon, an unclaimed icon and a URL.
 */
package cn.com.talrevex.creditsclub.playway.base;

/**
 * 奖品信息
 */
public interface Prize {
    String getId();

    String getName();

    Integer getType();

    Long getStock();

    String getIcon();

    String getUnclaimedIcon();

    String getUrl();
}
