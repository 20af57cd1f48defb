/*
 * MyBatis mapper that stores score submissions and counts how many share one start id.
 */
package cn.com.talrevex.creditsclub.core.playways.scoring.dao;

import cn.com.talrevex.creditsclub.core.playways.scoring.entity.ScoreSubmitEntity;

import org.apache.ibatis.annotations.Param;

public interface ScoreSubmitDao {
    void insert(ScoreSubmitEntity e);

    int countTimes(@Param("startId") long startId);
}
