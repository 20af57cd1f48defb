/*
 * Exercises RankingService directly on made-up project ids and user ids, with no activity or HTTP
 * calls. It covers best-score ranking and tie order, rank lookups with limits, increments and
 * clears, prize marking, and invalidating a user.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.entity.RankingEntity;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingBlackService;
import cn.com.talrevex.creditsclub.core.playways.base.service.RankingService;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
class RankingServiceImplTest {

    @Autowired
    private RankingService rankingService;
    @Autowired
    private RankingBlackService rankingBlackService;

    private static String projectId() {
        // The remainder keeps at most 12 digits, giving a new project id per test so earlier runs
        // do not mix into the ranking.
        return "rk" + System.nanoTime() % 1_000_000_000_000L;
    }

    private List<String> top(String pid, String type) {
        // Formats entries as "user:score" so whole orderings compare as one list.
        return rankingService.getTopN(pid, type, 10).stream()
                .map(e -> e.getUserId() + ":" + e.getMaxScore()).collect(Collectors.toList());
    }

    @Test
    void theBestScoreRanksAndEqualScoresKeepTheirOrderOfEntry() {
        String pid = projectId();
        // With false, only a better score replaces the stored one.
        rankingService.updateRanking(pid, "t", "u1", 100, false);
        rankingService.updateRanking(pid, "t", "u2", 100, false);
        rankingService.updateRanking(pid, "t", "u3", 150, false);
        rankingService.updateRanking(pid, "t", "u4", 50, false);
        rankingService.updateRanking(pid, "t", "u4", 200, false);
        // u1's 90 is lower than its 100, so 100 stays; u4's 200 replaced its 50.
        rankingService.updateRanking(pid, "t", "u1", 90, false);
        // u1 and u2 tie at 100 and u1, entered first, ranks ahead.
        assertEquals(List.of("u4:200", "u3:150", "u1:100", "u2:100"), top(pid, "t"));
        assertEquals(2, rankingService.getTopN(pid, "t", 2).size());
        // u2 comes fourth after u4, u3 and u1.
        assertEquals(4, rankingService.getMyRank(pid, "t", "u2"));
        // The last argument is the limit: u2 ranks 4, beyond 3, so null.
        assertNull(rankingService.getUserRank(pid, "t", "u2", 3));
        assertEquals(3, rankingService.getUserRank(pid, "t", "u1", 3));
        // A user with no entry has no rank.
        assertNull(rankingService.getMyRank(pid, "t", "nobody"));

        // Adds 5 to u2's 100, making 105; u4 is then set to 0 and stays listed last.
        rankingService.updateRankingIncr(pid, "t", "u2", 5);
        rankingService.clearRankingScore(pid, "t", "u4");
        assertEquals(List.of("u3:150", "u2:105", "u1:100", "u4:0"), top(pid, "t"));
        assertEquals(List.of("u3:150", "u2:105", "u1:100", "u4:0"), rankingService.getTopNByTime(pid, "t", 10).stream()
                .map(e -> e.getUserId() + ":" + e.getMaxScore()).collect(Collectors.toList()));
    }

    @Test
    void aRewardedScoreStaysOnAPrizeRankingAndAnInvalidatedOneLeavesTheRanking() {
        String pid = projectId();
        // true, with no prize sent yet, still stores the score.
        RankingEntity entry = rankingService.updateRanking(pid, "t", "u1", 100, true);
        // preMark succeeds once; the third check shows a repeat returns false.
        assertTrue(rankingService.preMark(entry.getId()));
        assertTrue(rankingService.markSendPrize(entry.getId(), "g1"));
        assertEquals(false, rankingService.preMark(entry.getId()));
        // With true the stored 100 is kept because a prize was already sent for it.
        rankingService.updateRanking(pid, "t", "u1", 300, true);
        assertEquals(100, rankingService.getMyRankInfo(pid, "t", "u1").getMaxScore());
        // With false the better 300 replaces it.
        rankingService.updateRanking(pid, "t", "u1", 300, false);
        assertEquals(300, rankingService.getMyRankInfo(pid, "t", "u1").getMaxScore());

        rankingService.updateRanking(pid, "t", "u2", 10, false);
        // Invalidating removes u1 from the ranking and puts u1 on the ranking blacklist; a second
        // call returns false.
        assertTrue(rankingService.invalidSomebodyScore(pid, "t", "u1"));
        assertEquals(List.of("u2:10"), top(pid, "t"));
        assertNotNull(rankingBlackService.getRankingBlackByUser(pid, "t", "u1"));
        assertEquals(false, rankingService.invalidSomebodyScore(pid, "t", "u1"));
    }
}
