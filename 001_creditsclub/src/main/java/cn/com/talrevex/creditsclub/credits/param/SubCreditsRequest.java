package cn.com.talrevex.creditsclub.credits.param;

/**
 * 减积分请求参数.
 *
 */
public class SubCreditsRequest extends BaseCreditsRequest {

}
