/*
 * An immutable holder passing the requested ranking type string to the SDK, stored as given, null
 * included.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.backend;

import cn.com.talrevex.creditsclub.sdk.backend.ranking.RankingType;

/**
 * 后台排行榜action收到的榜单类型(请求参数type)
 */
public class RankingTypeImpl implements RankingType {

    private final String type;

    public RankingTypeImpl(String type) {
        this.type = type;
    }

    @Override
    public String getType() {
        return type;
    }
}
