/*
 * Spring-registered implementation that copies the submit arguments into a new entity, hands it to
 * the mapper, and forwards count requests straight to the mapper.
 */
package cn.com.talrevex.creditsclub.core.playways.scoring.service;

import cn.com.talrevex.creditsclub.core.playways.scoring.dao.ScoreSubmitDao;
import cn.com.talrevex.creditsclub.core.playways.scoring.entity.ScoreSubmitEntity;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service("scoringService")
public class ScoringServiceImpl implements ScoringService {
    @Resource
    private ScoreSubmitDao scoreSubmitDao;

    @Override
    public long submit(long startId, String projectId, String playwayId, String userId, int score) {
        ScoreSubmitEntity e = new ScoreSubmitEntity();
        e.setStartId(startId);
        e.setProjectId(projectId);
        e.setPlaywayId(playwayId);
        e.setUserId(userId);
        e.setScore(score);

        scoreSubmitDao.insert(e);
        // The id is read back from the entity after insert, so it carries a value only if the
        // insert writes the generated key into it.
        return e.getId();
    }

    @Override
    public int countTimes(long startId) {
        return scoreSubmitDao.countTimes(startId);
    }
}
