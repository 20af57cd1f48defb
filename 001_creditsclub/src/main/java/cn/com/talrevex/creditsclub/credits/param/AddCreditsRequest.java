/*
 * Request carrying the fields needed to add credits to one consumer.
 */
package cn.com.talrevex.creditsclub.credits.param;

/**
 * 加积分请求参数.
 *
 */
public class AddCreditsRequest extends BaseCreditsRequest {

	private static final long serialVersionUID = 5960281602848955321L;

	public AddCreditsRequest() {
		super();
	}
}
