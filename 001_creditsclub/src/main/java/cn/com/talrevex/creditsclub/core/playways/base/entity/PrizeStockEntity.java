/*
 * Tracks stock for one prize or prize option within a project and exposes it through PrizeStock.
 * The three-argument constructor builds a fresh row with nothing used yet; the no-argument one
 * leaves every reference field null. The class holds values only and does not check usedStock
 * against totalStock.
 */
package cn.com.talrevex.creditsclub.core.playways.base.entity;

import cn.com.talrevex.creditsclub.sdk.playway.base.PrizeStock;

import java.util.Date;

/**
 * 奖品/奖项库存(t_prize_stock)，prizeId 为奖品id或奖项id；totalStock 为 null 表示不限
 */
public class PrizeStockEntity implements PrizeStock {

    private Long id;
    private String projectId;
    private String prizeId;
    /**
     * Boxed, so null is possible. Compare it with usedStock only after a null check, since
     * unboxing null throws NullPointerException.
     */
    private Long totalStock;
    /**
     * Primitive long, so it is never null and starts at 0 under either constructor.
     */
    private long usedStock;
    private Date gmtCreate;
    private Date gmtModified;

    public PrizeStockEntity() {
    }

    /**
     * Sets project, prize and total only. usedStock stays 0, and id and timestamps stay null for
     * later code to fill.
     */
    public PrizeStockEntity(String projectId, String prizeId, Long totalStock) {
        this.projectId = projectId;
        this.prizeId = prizeId;
        this.totalStock = totalStock;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public Long getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(Long totalStock) {
        this.totalStock = totalStock;
    }

    public long getUsedStock() {
        return usedStock;
    }

    public void setUsedStock(long usedStock) {
        this.usedStock = usedStock;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }
}
