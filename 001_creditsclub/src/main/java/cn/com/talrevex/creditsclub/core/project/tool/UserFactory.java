/*
 * Spring component that delegates to two services. It decrypts the user from an HTTP request
 * through `TalrevexUserDecrypt`, and it reads a user's prize records through
 * `UserPrizeRecordService`. Neither method adds logic of its own.
 */
package cn.com.talrevex.creditsclub.core.project.tool;

import cn.com.talrevex.creditsclub.core.playways.base.service.UserPrizeRecordService;
import cn.com.talrevex.creditsclub.core.project.impl.TalrevexUserDecrypt;
import cn.com.talrevex.creditsclub.core.vo.UserPrizeRecordVO;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 创建用户对象
 */
@Component
public class UserFactory {
	
	@Autowired
	private TalrevexUserDecrypt talrevexUserDecrypt;
	
	@Autowired
	private UserPrizeRecordService userPrizeRecordService;

	/**
	 * 从请求中解析用户cookie
	 */
	public  Object parseUserCookie(HttpServletRequest request)
			throws Exception {
		// The result is typed as Object, while RequestLocal's getters cast the stored user to
		// TalrevexUserCookieDto.
		return talrevexUserDecrypt.decryptUser(request);
	}

	

	/**
	 * 获取用户的奖品记录
	 * 
	 * @param ignoreAddCredits 是否忽略发放积分的奖品
	 */
	public  List<UserPrizeRecordVO> findUserRecord(String projectId,String userId,boolean ignoreAddCredits){
		// Passes all three arguments unchanged. The flag controls whether prizes that grant
		// credits are left out.
		return userPrizeRecordService.findUserRecord(projectId, userId, ignoreAddCredits);
	}
	
	/**
	 * 查找奖品记录(父策略与子策略)
	 * 
	 * @param ignoreAddCredits 是否忽略发放积分的奖品
	 * @param max 最多查询记录数
	 */
	public  List<UserPrizeRecordVO> findStrategyUserRecord(String projectId,
			List<String> strategyIdArray, boolean ignoreAddCredits,Integer max) {
		// Passes the strategy id list and the `max` record count straight to the service, which
		// queries both parent and child strategies.
		return userPrizeRecordService.findStrategyUserRecord(projectId, strategyIdArray, ignoreAddCredits,max);
	}
}
