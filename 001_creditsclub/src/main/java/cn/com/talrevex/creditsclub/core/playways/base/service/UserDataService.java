package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.sdk.playway.base.UserData;

import java.util.Date;
import java.util.List;

/**
 * 自定义标签相关接口定义
 *
 */
public interface UserDataService {

    /**
     * 自定义标签
     *
     * @return 自定义标签返回t_user_data表的id
     */
    Long addCustomUserData(String projectId, String userId, String dataKey, String dataValue,Date createTime);

    /**
     * 查询用户标签
     *
     * @param userId  用户ID
     * @param prjId   项目ID
     * @param dataKey 标签key
     * @return 用户标签key对应的详细值，如果不存在，则默认为0
     */
    String queryCustomUserData(String prjId, String userId, String dataKey);


    /**
     * Unlike the other methods here, the user ids come before projectId. Keep the argument order
     * in mind when calling.
     */
    List<UserData> batchListUserData(List<String> userIds, String projectId, String dataKey);
}
