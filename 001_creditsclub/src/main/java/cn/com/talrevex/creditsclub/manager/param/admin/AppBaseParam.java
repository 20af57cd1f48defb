/*
 * Holds an app's id and the URLs its credit deduction, credit addition, notification and virtual
 * charge calls go to, as input that bean validation checks before use. The constraints act only
 * when a validator runs, for example on a @Valid argument, and the plain setters accept anything.
 */
package cn.com.talrevex.creditsclub.manager.param.admin;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

public class AppBaseParam {
    /**
     * Only null fails here; any Long value passes, zero or negative included.
     */
    @NotNull(message = "id不能为空")
    private Long id;

    /**
     * 活动方减分接口url
     */
    @NotBlank(message = "扣积分接口地址不能为空")
    private String subCreditsUrl;

    /**
     * 活动方加分接口url
     */
    @NotBlank(message = "加积分接口地址不能为空")
    private String addCreditsUrl;

    /**
     * 活动方通知接口url
     */
    @NotBlank(message = "通知接口地址不能为空")
    private String notifyUrl;

    /**
     * 虚拟商品url
     */
    private String virtualChargeUrl;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSubCreditsUrl() {
        return subCreditsUrl;
    }

    public void setSubCreditsUrl(String subCreditsUrl) {
        this.subCreditsUrl = subCreditsUrl;
    }

    public String getAddCreditsUrl() {
        return addCreditsUrl;
    }

    public void setAddCreditsUrl(String addCreditsUrl) {
        this.addCreditsUrl = addCreditsUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * Unlike the other three URLs, this one carries no constraint, so null or blank is accepted.
     */
    public String getVirtualChargeUrl() {
        return virtualChargeUrl;
    }

    public void setVirtualChargeUrl(String virtualChargeUrl) {
        this.virtualChargeUrl = virtualChargeUrl;
    }
}
