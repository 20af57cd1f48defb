package cn.com.talrevex.creditsclub.core.playways.base.service;

import cn.com.talrevex.creditsclub.sdk.data.IpAreaData;
import cn.com.talrevex.creditsclub.sdk.data.PhoneAreaData;

/**
 * 地理信息服务
 */
public interface GeoService {

    /**
     * 查询ip信息
     *
     * @param ip 需要查询的ip
     * @return ip信息
     */
    IpAreaData getIpData(String ip);

    /**
     * 查询手机号所在区域
     * @param phone 手机号
     * @return 所在省份城市信息
     */
    PhoneAreaData getPhoneData(String phone);
}
