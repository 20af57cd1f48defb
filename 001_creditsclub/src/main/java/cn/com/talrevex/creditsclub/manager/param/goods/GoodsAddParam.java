/*
 * Input for adding a goods item, bound from JSON and checked by bean validation before use. Title,
 * image, smallImage and type are required text, and title, subtitle and description have length
 * caps. stockLimit must be non-null, and totalStock, when given, must lie in 0 to 999999. Several
 * fields start with defaults that stay in place when the incoming JSON omits them, and the two
 * time fields are parsed in a fixed pattern and time zone.
 */
package cn.com.talrevex.creditsclub.manager.param.goods;

import cn.com.talrevex.creditsclub.goods.constants.GoodsEnum;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

public class GoodsAddParam {
  //商品标题
  @NotBlank(message = "商品标题不能为空")
  @Size(message = "商品标题最多25个字符", max = 25)
  private String title;
  //商品副标题
  @Size(message = "商品副标题最多25个字符", max = 25)
  private String subtitle;
  //商品描述
  @Size(message = "商品描述最多200个字符", max = 200)
  private String description;

  @NotBlank(message = "商品图片不能为空")
  private String image;

  @NotBlank(message = "商品缩略图不能为空")
  private String smallImage;

  @NotBlank(message = "商品类型不能为空")
  private String type;

  /**
   * Both bounds are inclusive and neither rejects null, so a missing totalStock passes; 0 and
   * 999999 are accepted, while -1 and 1000000 are not.
   */
  @Max(value = 999999L, message = "库存最大为999999！")
  @Min(value = 0L, message = "库存不能小于0")
  private Long totalStock;

  /**
   * Only presence is checked; no range restricts which integer is accepted.
   */
  @NotNull(message = "是否限制库存不能为空!")
  private Integer stockLimit;

  /**
   * Set when the object is built, so this value survives only if the JSON omits putType; an
   * explicit null in the JSON goes through the setter and replaces it.
   */
  private Integer putType = GoodsEnum.ACTIVITY.getIntegerCode();

  /**
   * Starts as false rather than null, as audit does below, so an absent field reads as false.
   */
  private Boolean devGoods = false;

  private String devGoodsId;

  private String extra;

  private String merchantCoding;

  /**
   * The text must match the pattern and is read as wall-clock time in GMT+8, so the resulting Date
   * does not depend on the server's default zone.
   */
  @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
  private Date startTime;

  @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
  private Date endTime;

  private String subType;

  private String codeOrUrl;

  private Boolean audit = false;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public String getSmallImage() {
    return smallImage;
  }

  public void setSmallImage(String smallImage) {
    this.smallImage = smallImage;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public Long getTotalStock() {
    return totalStock;
  }

  public void setTotalStock(Long totalStock) {
    this.totalStock = totalStock;
  }

  public Integer getPutType() {
    return putType;
  }

  public void setPutType(Integer putType) {
    this.putType = putType;
  }

  public Boolean getDevGoods() {
    return devGoods;
  }

  public void setDevGoods(Boolean devGoods) {
    this.devGoods = devGoods;
  }

  public String getDevGoodsId() {
    return devGoodsId;
  }

  public void setDevGoodsId(String devGoodsId) {
    this.devGoodsId = devGoodsId;
  }

  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public String getMerchantCoding() {
    return merchantCoding;
  }

  public void setMerchantCoding(String merchantCoding) {
    this.merchantCoding = merchantCoding;
  }

  public Date getStartTime() {
    return startTime;
  }

  public void setStartTime(Date startTime) {
    this.startTime = startTime;
  }

  public Date getEndTime() {
    return endTime;
  }

  public void setEndTime(Date endTime) {
    this.endTime = endTime;
  }

  public String getCodeOrUrl() {
    return codeOrUrl;
  }

  public void setCodeOrUrl(String codeOrUrl) {
    this.codeOrUrl = codeOrUrl;
  }

  public String getSubType() {
    return subType;
  }

  public void setSubType(String subType) {
    this.subType = subType;
  }

  public Boolean getAudit() {
    return audit;
  }

  public void setAudit(Boolean audit) {
    this.audit = audit;
  }

  public Integer getStockLimit() {
    return stockLimit;
  }

  public void setStockLimit(Integer stockLimit) {
    this.stockLimit = stockLimit;
  }
}
