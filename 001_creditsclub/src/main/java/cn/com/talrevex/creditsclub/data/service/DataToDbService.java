/*
 * Contract for moving the previous day's Redis activity counts into stored report rows.
 */
package cn.com.talrevex.creditsclub.data.service;

public interface DataToDbService {

    /**
     * 首页-Pv，首页-Uv，参与次数，参与人数-入库
     */
    void indexJoinData();
}
