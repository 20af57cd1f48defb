package cn.com.talrevex.creditsclub.core.vo;

/**
 * 排行榜奖项
 * <p>
 * ranking is a rank or a range of ranks such as "1-3"; rankStart is its first rank.
 */
public class LeaderboardOptionVO {

    private String ranking;
    private int rankStart;
    private String prizeId;
    private Integer sendCount;

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public int getRankStart() {
        return rankStart;
    }

    public void setRankStart(int rankStart) {
        this.rankStart = rankStart;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public Integer getSendCount() {
        return sendCount;
    }

    public void setSendCount(Integer sendCount) {
        this.sendCount = sendCount;
    }
}
