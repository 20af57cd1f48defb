/*
 * Records a score for a started play and counts its submissions.
 */
package cn.com.talrevex.creditsclub.core.playways.scoring.service;

public interface ScoringService {
    long submit(long startId, String projectId, String playwayId, String userId, int score);

    int countTimes(long startId);
}
