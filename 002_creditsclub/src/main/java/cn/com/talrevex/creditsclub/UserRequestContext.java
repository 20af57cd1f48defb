/*
 * Project context for a user request, adding the HTTP request, user ids, typed request-data
 * binding and IP-area data.
 */
package cn.com.talrevex.creditsclub;

import cn.com.talrevex.creditsclub.data.IpAreaData;

import javax.servlet.http.HttpServletRequest;

public interface UserRequestContext extends ProjectContext {

	HttpServletRequest getHttpRequest();

	String getUserId();

	String getPartnerUserId();

	<T> T bindingDataWithCheck(Class<T> castClass);

	IpAreaData getIpData();

}
