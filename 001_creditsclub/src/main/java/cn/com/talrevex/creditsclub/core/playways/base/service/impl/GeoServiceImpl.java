/*
 * Looks up the area for an IP address or a phone number through AreaLookup and copies the returned
 * string map onto a new data object by bean property name. Both public methods share one private
 * helper, so they differ only in the lookup they call and the target class.
 */
package cn.com.talrevex.creditsclub.core.playways.base.service.impl;

import cn.com.talrevex.creditsclub.core.playways.base.service.GeoService;
import cn.com.talrevex.creditsclub.sdk.data.IpAreaData;
import cn.com.talrevex.creditsclub.sdk.data.PhoneAreaData;

import java.util.Map;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.stereotype.Service;

import stubs.geo.AreaLookup;

/**
 * 地理信息，数据来自 stubs.geo.AreaLookup
 */
@Service("geoService")
public class GeoServiceImpl implements GeoService {

    @Override
    public IpAreaData getIpData(String ip) {
        return fill(new IpAreaData(), AreaLookup.ipArea(ip));
    }

    @Override
    public PhoneAreaData getPhoneData(String phone) {
        return fill(new PhoneAreaData(), AreaLookup.phoneArea(phone));
    }

    /**
     * Sets the area values on the properties the data class has; the others are skipped.
     */
    private static <T> T fill(T data, Map<String, String> area) {
        // The map values are Strings, and Spring converts each one to its property's type; only
        // unknown names are ignored, so a value that cannot be converted still throws.
        new BeanWrapperImpl(data).setPropertyValues(new MutablePropertyValues(area), true);
        return data;
    }
}
