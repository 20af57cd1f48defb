package cn.com.talrevex.creditsclub.ecosphere.sdk.utils;

import java.util.Map;

/**
 * 项目相关信息API
 */
public interface DcustomApi {

    /**
     * 获取所有项目自定义字段的内容
     *
     * @return
     */
    Map<String, String> getMap();

    /**
     * 获取用户头像
     *
     * @return
     */
    String getAvatar();

    /**
     * 获取用户昵称
     *
     * @return
     */
    String getNickName();

    /**
     * 获取用户是否关注了微信公众号
     *
     * @return
     */
    boolean isFollowOfficialAccount();

}
