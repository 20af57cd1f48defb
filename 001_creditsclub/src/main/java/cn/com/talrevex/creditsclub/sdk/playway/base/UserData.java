package cn.com.talrevex.creditsclub.sdk.playway.base;

/**
 * 用户数据
 */
public interface UserData {
    /**
     * 用户标识id
     * @return 用户标识id
     */
    String getUserId();


    /**
     * data数据
     * @return data数据
     */
    String getContent();

}
