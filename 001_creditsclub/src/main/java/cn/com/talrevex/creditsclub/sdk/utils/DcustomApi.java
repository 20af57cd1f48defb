/*
 * Exposes the request parameters, the user's avatar and nickname, and whether the user follows the
 * official account.
 */
package cn.com.talrevex.creditsclub.sdk.utils;

import java.util.Map;

public interface DcustomApi {

    /**
     * 返回请求中的参数
     * @return
     */
    Map<String, String> getMap();

    /**
     * 获取用户头像
     * @return
     */
    String getAvatar();

    /**
     * 获取用户昵称
     * @return
     */
    String getNickName();

    /**
     * 是否关注了公众号
     */
    boolean isFollowOfficialAccount();
}
