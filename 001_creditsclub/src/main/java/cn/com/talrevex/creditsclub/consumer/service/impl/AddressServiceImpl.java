/*
 * Turns nine-character division codes into province, city, area and street names, and keeps one
 * stored address per consumer. getInfoByNineCode expands a code into itself plus three padded
 * prefixes and fetches those divisions in one query. transformCodeToName reshapes that list into
 * four positional slots for getUserAddress and listByUserIds, and saveAddr refuses codes that
 * resolve to nothing. getChildrenByParentCode steps one level down the hierarchy.
 */
package cn.com.talrevex.creditsclub.consumer.service.impl;

import cn.com.talrevex.creditsclub.consumer.dao.AdministrativeDivisionDao;
import cn.com.talrevex.creditsclub.consumer.dao.UserAddressDao;
import cn.com.talrevex.creditsclub.consumer.dto.UserAddressDto;
import cn.com.talrevex.creditsclub.consumer.entity.AdministrativeDivisionEntity;
import cn.com.talrevex.creditsclub.consumer.entity.UserAddressEntity;
import cn.com.talrevex.creditsclub.consumer.service.AddressService;
import cn.com.talrevex.wolf.utils.BeanUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class AddressServiceImpl implements AddressService {

    @Resource
    private UserAddressDao userAddressDao;
    @Resource
    private AdministrativeDivisionDao administrativeDivisionDao;


    /**
     * Short province-level names mapped to their full forms; filled once in the static block and
     * only read afterwards.
     */
    private static Map<String, String> specialAddrMap = new HashMap<>();

    static {
        specialAddrMap.put("北京", "北京市");
        specialAddrMap.put("天津", "天津市");
        specialAddrMap.put("重庆", "重庆市");
        specialAddrMap.put("上海", "上海市");
        specialAddrMap.put("香港", "香港特别行政区");
        specialAddrMap.put("澳门", "澳门特别行政区");
        specialAddrMap.put("内蒙古", "内蒙古自治区");
        specialAddrMap.put("西藏", "西藏自治区");
        specialAddrMap.put("宁夏", "宁夏回族自治区");
        specialAddrMap.put("广西", "广西壮族自治区");
        specialAddrMap.put("新疆", "新疆维吾尔自治区");
    }

    @Override
    public List<AdministrativeDivisionEntity> getChildrenByParentCode(String parentCode) {
        // A blank code means the top of the hierarchy, so provinces are returned; an unknown code
        // yields the shared immutable empty list.
        if (StringUtils.isBlank(parentCode)) {
            return administrativeDivisionDao.getProvince();
        }
        AdministrativeDivisionEntity parent = administrativeDivisionDao.getByAdCode(parentCode);
        if (null == parent) {
            return Collections.EMPTY_LIST;
        }
        String likeCode = parent.getAdCode();
        // Level 1 and 2 parents are cut to two- and four-digit prefixes: a level-1 parent 120000
        // queries 12 at level 2, and a level-2 parent 123400 queries 1234 at level 3; other levels
        // keep the full code.
        if (parent.getAdLevel() == 1) {
            likeCode = StringUtils.substring(likeCode, 0, 2);
        } else if (parent.getAdLevel() == 2) {
            likeCode = StringUtils.substring(likeCode, 0, 4);
        }
        return administrativeDivisionDao.getChildrenByParentCode(likeCode, parent.getAdLevel() + 1);
    }

    @Override
    public UserAddressDto getUserAddress(Long userId) {
        // Null when the consumer has no address; otherwise a DTO copy with its names filled in.
        UserAddressEntity en = userAddressDao.getByConsumerId(userId);
        if (null == en) {
            return null;
        }
        UserAddressDto dto = BeanUtils.copy(en, UserAddressDto.class);
        transformCodeToName(dto);
        return dto;
    }

    @Override
    public List<UserAddressDto> listByUserIds(List<Long> userIds) {
        List<UserAddressEntity> entities = userAddressDao.listByUserIds(userIds);
        // Each DTO then costs at most one more division query inside transformCodeToName.
        if (CollectionUtils.isEmpty(entities)) {
            return Collections.EMPTY_LIST;
        }
        List<UserAddressDto> dtos = Lists.newArrayList();
        for (UserAddressEntity en : entities) {
            UserAddressDto dto = BeanUtils.copy(en, UserAddressDto.class);
            transformCodeToName(dto);
            dtos.add(dto);
        }
        return dtos;
    }

    /**
     * 地址中的code转换成名称,不满级的code名称全部为空
     */
    public void transformCodeToName(UserAddressDto dto) {
        // Mutates the DTO; a blank code, or one resolving to no divisions, leaves every name field
        // untouched.
        String addrCode = dto.getAddrCode();
        if (StringUtils.isBlank(addrCode)) {
            return;
        }
        // Index 0 is read as the province, and the steps below modify the fetched entities and the
        // list in order. For a three-entry list under one of the four municipality names, the
        // municipality step first grows it to four, so the three-level step, which excludes those
        // names anyway, adds nothing.
        List<AdministrativeDivisionEntity> divisionDtoList = getInfoByNineCode(addrCode);
        if (CollectionUtils.isEmpty(divisionDtoList)) {
            return;
        }
        // parse 省/市 特殊情况
        parseProvinceName(divisionDtoList.get(0));
        // 四个直辖市，要补一个位置，把省级名称同时作为市级名称
        processMunicipalityCity(divisionDtoList);
        // 三级地址 特殊情况，直辖市和港澳台以外的三级地址补一个空的区级
        process3LevelAddr(divisionDtoList);

        // Slots are positional: 0 province, 1 city, 2 area, 3 street; later entries are ignored
        // and missing ones leave fields unchanged. For example, an ordinary three-entry list
        // becomes [province, city, empty entity, third entry], so the third entry fills street.
        for (int i = 0; i < divisionDtoList.size(); i++) {
            if (i == 0) {
                dto.setAddrProvince(divisionDtoList.get(i).getAdName());
            } else if (i == 1) {
                dto.setAddrCity(divisionDtoList.get(i).getAdName());
            } else if (i == 2) {
                dto.setAddrArea(divisionDtoList.get(i).getAdName());
            } else if (i == 3) {
                dto.setAddrStreet(divisionDtoList.get(i).getAdName());
            }
        }
    }


    // 补全省级名称的后缀，如 北京 -> 北京市，其余没有后缀的补"省"
    private void parseProvinceName(AdministrativeDivisionEntity province) {
        String provinceName = province.getAdName();
        // Mapped names are replaced whole; other names containing none of the four suffix strings
        // get 省 appended.
        if (specialAddrMap.containsKey(provinceName)) {
            province.setAdName(specialAddrMap.get(provinceName));
            return;
        }
        if (!StringUtils.containsAny(provinceName, "省", "市", "自治区", "特别行政区")){
            province.setAdName(provinceName + "省");
        }
    }

    private void processMunicipalityCity(List<AdministrativeDivisionEntity> divisionDtoList) {
        String province = divisionDtoList.get(0).getAdName();
        // Only an exactly three-entry list is padded, by inserting the same province entity again
        // at index 1.
        if (StringUtils.containsAny(province, "北京", "上海", "重庆", "天津") && divisionDtoList.size() == 3) {
            divisionDtoList.add(1, divisionDtoList.get(0));
        }
    }


    // 四个直辖市 或 港澳台以外的三级地址，在区级位置补一个空的区划
    private void process3LevelAddr(List<AdministrativeDivisionEntity> divisionDtoList) {
        String province = divisionDtoList.get(0).getAdName();
        // The empty entity at index 2 pushes the third fetched entry into the street slot.
        if (!StringUtils.containsAny(province, "北京", "上海", "重庆", "天津", "香港", "澳门", "台湾") && divisionDtoList.size() == 3) {
            divisionDtoList.add(2, new AdministrativeDivisionEntity());
        }
    }

    @Override
    public long saveAddr(String addrId, Long cId, String userName, String addrCode, String addrDetail, String addrPhone, Integer isDefaultAddr) {
        // Zero means nothing was saved: the code is not nine characters, it resolves to no
        // divisions, or the address id does not match the consumer's stored one.
        long id = 0;
        List<AdministrativeDivisionEntity> divisionDtoList = getInfoByNineCode(addrCode);
        if (CollectionUtils.isEmpty(divisionDtoList)) {
            return id;
        }
        UserAddressEntity userAddressEntity = new UserAddressEntity();
        userAddressEntity.setConsumerId(cId);
        userAddressEntity.setUserName(userName);
        userAddressEntity.setAddrCode(addrCode);
        userAddressEntity.setAddrDetail(addrDetail);
        userAddressEntity.setUserPhone(addrPhone);
        if (StringUtils.isBlank(addrId)) {
            // Without an address id, the consumer's single address is upserted; the insert branch
            // reads the generated id back from the entity.
            UserAddressEntity address = userAddressDao.getByConsumerId(cId);
            if (address == null) {
                userAddressDao.insert(userAddressEntity);
                id = userAddressEntity.getId();
            } else {
                userAddressEntity.setId(address.getId());
                userAddressDao.updateById(userAddressEntity);
                id = address.getId();
            }
        } else {
            // A given id must be all digits and equal the consumer's stored address id; digits
            // beyond the long range make Long.valueOf throw NumberFormatException.
            if (StringUtils.isNumeric(addrId)) {
                Long addressId = Long.valueOf(addrId);
                UserAddressEntity owned = userAddressDao.getByConsumerId(cId);
                if (owned != null && addressId.equals(owned.getId())) {
                    userAddressEntity.setId(addressId);
                    userAddressDao.updateById(userAddressEntity);
                    id = userAddressEntity.getId();
                }
            }
        }
        return id;
    }

    @Override
    public List<AdministrativeDivisionEntity> getInfoByNineCode(String adCode) {
        // For example, 123456789 queries 123456789, 120000, 123400 and 123456 in one call;
        // transformCodeToName reads the returned rows by position.
        if (StringUtils.isBlank(adCode) || adCode.length() != 9) {
            return Collections.EMPTY_LIST;
        }
        List<String> codes = Lists.newArrayList();
        codes.add(adCode);
        codes.add(StringUtils.substring(adCode, 0, 2).concat("0000"));
        codes.add(StringUtils.substring(adCode, 0, 4).concat("00"));
        codes.add(StringUtils.substring(adCode, 0, 6));
        return administrativeDivisionDao.getByAdcodes(codes);
    }

}
