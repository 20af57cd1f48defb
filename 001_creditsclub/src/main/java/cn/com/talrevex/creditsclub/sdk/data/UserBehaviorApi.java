/*
 * Extends Api with a single call, behavior, which takes an int action code.
 */
package cn.com.talrevex.creditsclub.sdk.data;

import cn.com.talrevex.creditsclub.sdk.Api;

public interface UserBehaviorApi extends Api {

    void behavior(int action);
}
