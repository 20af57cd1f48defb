/*
 * Answers the SDK's administrative-division queries from the platform's division data and copies
 * each entity into AdministrativeDivisionData. Lookups by code and the province list go to the
 * DAO. Child lists and the name walk in findAdcode use AddressService's children-by-parent query,
 * which findAdcode starts with a null parent.
 */
package cn.com.talrevex.creditsclub.core.sdkimpl.talrevex;

import cn.com.talrevex.creditsclub.consumer.dao.AdministrativeDivisionDao;
import cn.com.talrevex.creditsclub.consumer.entity.AdministrativeDivisionEntity;
import cn.com.talrevex.creditsclub.consumer.service.AddressService;
import cn.com.talrevex.creditsclub.sdk.data.AdministrativeDivisionData;
import cn.com.talrevex.creditsclub.sdk.utils.AdministrativeDivisionApi;
import cn.com.talrevex.wolf.utils.BeanUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 行政区划：平台行政区划表（省、市、区、街道）
 */
@Service
public class AdministrativeDivisionApiImpl implements AdministrativeDivisionApi {

    @Autowired
    private AddressService addressService;

    @Autowired
    private AdministrativeDivisionDao administrativeDivisionDao;

    /**
     * The code and the divisions above it, province first.
     */
    @Override
    public List<AdministrativeDivisionData> findAdministrativeDivisionByCode(String code) {
        Set<String> codes = new LinkedHashSet<>();
        // Ancestors are derived from the code's leading digits. For example, 330106001 gives
        // 330000, 330100, 330106 and then itself. A code shorter than six characters is looked up
        // alone.
        if (StringUtils.length(code) >= 6) {
            codes.add(StringUtils.substring(code, 0, 2).concat("0000"));
            codes.add(StringUtils.substring(code, 0, 4).concat("00"));
            codes.add(StringUtils.substring(code, 0, 6));
        }
        // The LinkedHashSet drops repeats, so a six-digit code like 330106 is asked for once, not
        // twice.
        codes.add(code);
        return BeanUtils.copyList(administrativeDivisionDao.getByAdcodes(List.copyOf(codes)), AdministrativeDivisionData.class);
    }

    /**
     * The top level: the provinces.
     */
    @Override
    public List<AdministrativeDivisionData> findRegionDivision() {
        return BeanUtils.copyList(administrativeDivisionDao.getProvince(), AdministrativeDivisionData.class);
    }

    @Override
    public List<AdministrativeDivisionData> findAdministrativeDivisionByParentAdCode(String parentAdcode) {
        return BeanUtils.copyList(addressService.getChildrenByParentCode(parentAdcode), AdministrativeDivisionData.class);
    }

    /**
     * Walks down from the provinces, matching each name exactly; null when a name is not found.
     */
    @Override
    public String findAdcode(List<String> names) {
        // An empty names list returns null without any query.
        String code = null;
        for (String name : names) {
            // Each name narrows by one level: the children of the previous match are fetched, then
            // searched in order for an exact, case-sensitive name, and the first equal one wins.
            List<AdministrativeDivisionEntity> divisions = addressService.getChildrenByParentCode(code);
            // Reset before each search, so a miss at any level returns null rather than the
            // parent's code.
            code = null;
            for (AdministrativeDivisionEntity division : divisions) {
                if (division.getAdName().equals(name)) {
                    code = division.getAdCode();
                    break;
                }
            }
            if (code == null) {
                return null;
            }
        }
        return code;
    }
}
