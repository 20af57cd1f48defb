/*
 * Input for editing an existing goods item, checked by bean validation. itemId and stockLimit must
 * be non-null, and title, image and smallImage must be non-blank. Title, subtitle and description
 * are held to 25, 25 and 200 characters. The remaining fields carry no constraints, so null passes
 * for them.
 */
package cn.com.talrevex.creditsclub.manager.param.goods;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotBlank;

public class GoodsEditParam {

  /**
   * Only null fails; the item is not looked up during validation.
   */
  @NotNull(message = "商品id不能为空")
  private Long itemId;

  //商品标题
  @NotBlank(message = "商品标题不能为空")
  @Size(message = "商品标题最多25个字符", max = 25)
  private String title;
  //商品副标题
  @Size(message = "商品副标题最多25个字符", max = 25)
  private String subtitle;

  @NotBlank(message = "商品图片不能为空")
  private String image;

  @NotBlank(message = "商品缩略图不能为空")
  private String smallImage;

  private Long skuId;

  /**
   * Unlike GoodsAddParam, no bounds are declared on totalStock here, so null, negative values and
   * values above 999999 all pass validation.
   */
  private Long totalStock;

  @NotNull(message = "是否限制库存不能为空!")
  private Integer stockLimit;

  private String merchantCoding;

  //商品描述
  @Size(message = "商品描述最多200个字符", max = 200)
  private String description;
  /**
   * Starts as false, so an edit request that omits audit reads false rather than null; an explicit
   * null in the JSON still overrides it.
   */
  private Boolean audit = false;

  public Long getItemId() {
    return itemId;
  }

  public void setItemId(Long itemId) {
    this.itemId = itemId;
  }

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

  public Long getSkuId() {
    return skuId;
  }

  public void setSkuId(Long skuId) {
    this.skuId = skuId;
  }

  public Long getTotalStock() {
    return totalStock;
  }

  public void setTotalStock(Long totalStock) {
    this.totalStock = totalStock;
  }

  public Integer getStockLimit() {
    return stockLimit;
  }

  public void setStockLimit(Integer stockLimit) {
    this.stockLimit = stockLimit;
  }

  public Boolean getAudit() {
    return audit;
  }

  public void setAudit(Boolean audit) {
    this.audit = audit;
  }

  public String getMerchantCoding() {
    return merchantCoding;
  }

  public void setMerchantCoding(String merchantCoding) {
    this.merchantCoding = merchantCoding;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }
}
