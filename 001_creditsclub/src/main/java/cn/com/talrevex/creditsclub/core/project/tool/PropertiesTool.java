/*
 * Exposes two URL settings read from the `talrevex.goods.url` and `talrevex.luckybag.url`
 * properties through getters.
 */
package cn.com.talrevex.creditsclub.core.project.tool;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * propertie 配置转换
 */
@Component("propertiesTool")
public class PropertiesTool {

	@Value("${talrevex.goods.url}")
	private String talrevexGoodsUrl;
	
	@Value("${talrevex.luckybag.url}")
	private String luckyBagUrl;
	
	/**
	 * 对接公共接口
	 */
	public String getTalrevexGoodsUrl() {
		return talrevexGoodsUrl;
	}

	public String getLuckyBagUrl() {
		return luckyBagUrl;
	}

}
