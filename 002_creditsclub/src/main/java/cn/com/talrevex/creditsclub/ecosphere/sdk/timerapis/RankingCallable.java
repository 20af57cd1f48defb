/*
 * Lambda-friendly callback mapping a rank, partner user id and score to a string.
 */
package cn.com.talrevex.creditsclub.ecosphere.sdk.timerapis;

@FunctionalInterface
public interface RankingCallable {

    String process(int rank, String partnerUserId, int score);

}
