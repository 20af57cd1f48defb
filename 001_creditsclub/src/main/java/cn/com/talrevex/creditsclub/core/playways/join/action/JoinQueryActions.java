/*
 * Three stateless read-only actions, each allowed to merge with other requests. They pass straight
 * to the JoinUserRequestApi given on each call, for the current user's join counts.
 */
package cn.com.talrevex.creditsclub.core.playways.join.action;

import cn.com.talrevex.creditsclub.sdk.annotation.CustomRequestAction;
import cn.com.talrevex.creditsclub.sdk.playway.JoinUserRequestApi;

/**
 * 参与玩法自带的查询接口(当前用户的参与次数)
 */
public class JoinQueryActions {

    @CustomRequestAction(id = "queryTodayCount", name = "查询今日参与次数", allowMergeRequest = true)
    public Long queryTodayCount(JoinUserRequestApi api) {
        return api.queryMyTodayCount();
    }

    @CustomRequestAction(id = "queryAllCount", name = "查询总参与次数", allowMergeRequest = true)
    public Long queryAllCount(JoinUserRequestApi api) {
        return api.queryMyAllCount();
    }

    @CustomRequestAction(id = "queryContinueDays", name = "查询连续参与天数", allowMergeRequest = true)
    public Integer queryContinueDays(JoinUserRequestApi api) {
        // Returns Integer, while the two counts above return Long.
        return api.queryMyContinueDays();
    }
}
