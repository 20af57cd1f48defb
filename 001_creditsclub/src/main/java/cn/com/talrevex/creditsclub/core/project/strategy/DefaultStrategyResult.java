/*
 * Mutable result of one strategy run. It holds the chosen option's id, name and image, the prize
 * id and type, a position, the user prize record id and a prize url. Every field starts null and
 * is filled only through its setter, so a reader gets null for anything the strategy did not set.
 */
package cn.com.talrevex.creditsclub.core.project.strategy;

import cn.com.talrevex.creditsclub.sdk.StrategyResult;

import java.io.Serializable;

public class DefaultStrategyResult implements Serializable, StrategyResult {
    /**
     * Fixed so that serialized results stay readable after the class is recompiled without field
     * changes.
     */
    private static final long serialVersionUID = -3874558983707766676L;
    // 选中的选项
    private String optionId;
    // 选中的奖品的id
    private String prizeId;
    // 选中的奖品的类型
    private Integer prizeType;
    private Integer position;
    // userPrizeRecordId
    private Long userRecordId;
    // 奖品的url
    private String url;
    /**
     * Display data of the chosen option, set independently of optionId.
     */
    private String optionName;
    private String optionImg;

    public String getOptionId() {
        return optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public String getOptionImg() {
        return optionImg;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public Integer getPrizeType() {
        return prizeType;
    }

    public Integer getPosition() {
        return position;
    }

    public Long getUserRecordId() {
        return userRecordId;
    }

    public String getUrl() {
        return url;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public void setPrizeType(Integer prizeType) {
        this.prizeType = prizeType;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setUserRecordId(Long userRecordId) {
        this.userRecordId = userRecordId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public void setOptionImg(String optionImg) {
        this.optionImg = optionImg;
    }

}
