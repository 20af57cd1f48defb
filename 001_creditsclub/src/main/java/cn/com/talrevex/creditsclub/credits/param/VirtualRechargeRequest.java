/*
 * Virtual goods recharge request: the fields of BaseCreditsRequest plus params.
 */
package cn.com.talrevex.creditsclub.credits.param;

/**
 * 虚拟商品充值请求参数.
 */
public class VirtualRechargeRequest extends BaseCreditsRequest {

	/**
	 * 充值参数（商品sku的商家编码）.
	 */
	private String params;

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
