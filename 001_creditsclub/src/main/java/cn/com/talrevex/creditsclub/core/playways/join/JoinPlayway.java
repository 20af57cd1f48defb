/*
 * Playway type for joining that exposes its JoinService for record queries.
 */
package cn.com.talrevex.creditsclub.core.playways.join;

import cn.com.talrevex.creditsclub.core.playways.Playway;

public interface JoinPlayway extends Playway<JoinPlayway> {

    JoinService getJoinService();
}
